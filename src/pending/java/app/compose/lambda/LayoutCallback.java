package app.compose.lambda;

import Fc.z_2;

import Tc.l_2;

import androidx.compose.ui.layout.v_2;

import ke.V_2;

/**
 * One-argument callback in which kind selects what runs against the stored target; the same class
 * serves several call sites.
 */
public final class LayoutCallback implements l_2 {
    // Selects which of the shared lambda bodies runs.
    public final int kind;
    public final Object target;

    public LayoutCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            // Kind 0 treats the target as a V_2 and calls its a(); the argument is cast to
            // Throwable but never read.
            case 0: {
                V_2 target = (V_2) this.target;
                Throwable cause = (Throwable) o;
                target.a();
                return z_2.a;
            }
            // Any kind other than 0 treats the target as a v_2 and passes the argument, the target
            // and two zeros to v_2.a_2.p.
            default: {
                v_2 layout = (v_2) this.target;
                v_2.a_2.p((v_2.a_2) o, layout, 0, 0);
                return z_2.a;
            }
        }
    }
}
