/*
 * Re-runs HelplineDialog.showHelplineList with the first argument cast to k. The flags are
 * O0_2.a(1) whatever changed value was given.
 */
package app.helpline;

import Fc.z_2;

import Tc.p_2;

import f0.O0_2;
import f0.k;

public final class HelplineListRenderer implements p_2 {
    public final HelplineDialog dialog;

    public HelplineListRenderer(HelplineDialog dialog, int changed) {
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        k composer2 = (k) composer;
        int flags = O0_2.a(1);
        this.dialog.showHelplineList(composer2, flags);
        return z_2.a;
    }
}
