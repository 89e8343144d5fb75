/*
 * Re-runs SearchBarView.ClearButton with the composer argument, cast to k, and flags taken from
 * the stored dirty value.
 */
package account;

import Fc.z_2;

import Tc.p_2;

import f0.O0_2;
import f0.k;

public final class OffsetRenderer implements p_2 {
    public final SearchBarView view;
    public final int dirty;

    public OffsetRenderer(SearchBarView view, int dirty) {
        this.view = view;
        this.dirty = dirty;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        k composer2 = (k) composer;
        // Bit 0 is set first, so dirty 0 becomes 1.
        int flags = O0_2.a(this.dirty | 1);
        this.view.ClearButton(composer2, flags);
        return z_2.a;
    }
}
