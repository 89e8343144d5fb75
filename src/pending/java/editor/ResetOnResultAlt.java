/*
 * Casts its argument to c_2, then hides the owning settings view by clearing visible and runs its
 * dismissDialog action, in that order. A wrong argument type throws at the cast, leaving visible
 * untouched.
 */
package editor;

import Fc.z_2;

import x0.c_2;

public final class ResetOnResultAlt implements Tc.l_2 {
    public final ExportMetaDataSettingsView owner;

    public ResetOnResultAlt(ExportMetaDataSettingsView owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object confirmed) {
        c_2 result = (c_2) confirmed;
        ExportMetaDataSettingsView settings = owner;
        settings.visible = false;
        Tc.a_2 closeAction = settings.dismissDialog;
        closeAction.invoke();
        return z_2.a;
    }
}
