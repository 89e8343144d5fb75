/*
 * A two-argument callback that calls AnimatedPanel on the owning settings view with the stored
 * showMetaData flag and the first argument. The stored $flagExpression has its lowest bit set and
 * goes through O0_2.a. The second argument is cast to Number and its value discarded.
 */
package editor;

import Fc.z_2;

import f0.O0_2;

public final class BooleanStateInvoker implements Tc.p_2 {
    public final ExportMetaDataSettingsView owner;
    public final boolean showMetaData;
    public final int $flagExpression;  // Marked as final

    public BooleanStateInvoker(ExportMetaDataSettingsView exportMetaDataSettingsView, boolean bl, int n) {
        this.owner = exportMetaDataSettingsView;
        this.showMetaData = bl;
        this.$flagExpression = n;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        f0.k composer = (f0.k) obj;
        ((Number) obj2).intValue();

        // Call the function
        int a2 = O0_2.a(this.$flagExpression | 1);
        this.owner.AnimatedPanel(this.showMetaData, composer, a2);

        // Kotlin functions don't automatically return Unit in Java
        return z_2.a;
    }

}
