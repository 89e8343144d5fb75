/*
 * On invoke, calls the view's ShowFeatureContent with the first argument and changed OR 1 through
 * O0_2.a, so a changed of 0 becomes 1 and a changed of 1 stays 1.
 */
package app.editor.filteradjust;

import Fc.z_2;

import f0.O0_2;

public final class RenderWrapper implements Tc.p_2 {
    public final FilterAdjustIntermediateView view;
    public final int changed;

    public RenderWrapper(FilterAdjustIntermediateView view, int changed) {
        this.view = view;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        f0.k composer = (f0.k) obj;
        ((Integer) obj2).intValue();
        int i = this.changed | 1;
        this.view.ShowFeatureContent(composer, O0_2.a(i));
        return z_2.a;
    }
}
