/*
 * A two-argument callback that repeats SettingRow on the owning settings view. It passes the five
 * values captured at construction, then the first argument as the composer. The captured index,
 * with its lowest bit set and passed through O0_2.a, becomes the seventh argument, while mask goes
 * in unchanged as the last.
 */
package editor;

import Fc.z_2;

import f0.O0_2;

import ne.G_2;

public final class ComposableCallback implements Tc.p_2 {
    public final ExportMetaDataSettingsView owner;
    public final String labelResId;
    public final Mc.a_2 styleResId;
    public final G_2 style;
    public final Tc.a_2 callback;
    public final Tc.l_2 listener;
    public final int index;
    public final int mask;

    public ComposableCallback(ExportMetaDataSettingsView owner, String labelResId, Mc.a_2 styleResId, G_2 style, Tc.a_2 callback, Tc.l_2 listener, int index, int mask) {
        this.owner = owner;
        this.labelResId = labelResId;
        this.styleResId = styleResId;
        this.style = style;
        this.callback = callback;
        this.listener = listener;
        this.index = index;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        f0.k composer = (f0.k) object;
        ((Number) object2).intValue();
        int i = this.mask;
        int n = this.index;
        // An index of 4 becomes 5 here, while an odd index such as 3 stays 3, before O0_2.a is
        // applied.
        int n2 = O0_2.a((int) (n | 1));
        owner.SettingRow(labelResId, styleResId, style, callback, listener, composer, n2, i);
        return z_2.a;
    }
}
