package app.ui.picker;

import Fc.z_2;

import Tc.a_2;
import Tc.l_2;

import Z.a0_2;
import Z.b0_2;
import Z.i_2;
import Z.k;
import Z.n_2;
import Z.x_2;

import editor.ExportMetaDataSettingsView;

import app.compose.math.P_2;

/**
 * Zero-argument action in which kind selects how the stored target is used; kinds above 2 all take
 * the default branch.
 */
public final class StateAction implements a_2 {
    // Selects which of the shared lambda bodies runs.
    public final int kind;
    public final Object target;

    public StateAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                ((a_2) target).invoke();
                return z_2.a;
            }
            case 1: {
                x_2 state = (x_2) target;
                a0_2 mode = (a0_2) R0.g_2.a(state, b0_2.a);
                long position = ((P_2) R0.g_2.a(state, n_2.a_5)).a;
                // If the i_2 read from state reports e() as false, the result is b0_2.f; otherwise
                // x_2.i(position) picks the result, so 0.7 gives b0_2.d and 0.5 gives b0_2.e.
                return ((i_2) R0.g_2.a(state, k.a)).e() ? Ad.x_2.i(position) > 0.5 ? b0_2.d : b0_2.e : b0_2.f;
            }
            case 2: {
                ExportMetaDataSettingsView model = (ExportMetaDataSettingsView) target;
                // Visibility is cleared before the dismiss callback runs, so that callback already
                // sees visible as false.
                model.visible = false;
                model.dismissDialog.invoke();
                return z_2.a;
            }
            default: {
                ((l_2) target).invoke(Boolean.TRUE);
                return z_2.a;
            }
        }
    }
}
