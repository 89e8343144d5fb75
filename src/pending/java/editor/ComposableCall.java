/*
 * A two-argument callback that repeats a call to optionItem on a WatermarkView. It passes the
 * label, the three flags and the action captured at construction, plus the first argument as the
 * composer. The captured changedFlags has its lowest bit set before going through O0_2.a, and the
 * second argument is only cast to Number.
 */
package editor;

import Fc.z_2;

import f0.O0_2;

public final class ComposableCall implements Tc.p_2 {
    public final WatermarkView owner;
    public final String label;
    public final boolean isSelected;
    public final boolean isClickable;
    public final boolean isEnabled;
    public final Tc.a_2 action;
    public final int changedFlags;

    public ComposableCall(WatermarkView watermarkView, String str, boolean check, boolean touchable, boolean enabled, Tc.a_2 noArgFunction, int n) {
        this.owner = watermarkView;
        this.label = str;
        this.isSelected = check;
        this.isClickable = touchable;
        this.isEnabled = enabled;
        this.action = noArgFunction;
        this.changedFlags = n;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        f0.k composer = (f0.k) obj;
        ((Number) obj2).intValue();

        int flags = O0_2.a(this.changedFlags | 1);

        this.owner.optionItem(this.label, this.isSelected, this.isClickable, this.isEnabled, this.action, composer, flags);

        return z_2.a;
    }

}
