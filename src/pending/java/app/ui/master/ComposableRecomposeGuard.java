package app.ui.master;

import Fc.z_2;
import Tc.p_2;
import Z.s1_2;
import app.AppSettings;
import app.editor.toolmenu.TextStyles;
import f0.k;

/**
 * Runs one of two fixed bodies chosen by kind. Kind 0 calls composer.p with the low bits of the
 * second argument, calls E only when p returns false, and draws nothing. Any other kind draws the
 * AppSettings label through s1_2.b when p returns true, and calls E otherwise.
 */
public final class ComposableRecomposeGuard implements p_2 {
    public final int kind;

    public ComposableRecomposeGuard(int handler) {
        this.kind = handler;
    }

    @Override
    public final Object invoke(Object o, Object i) {
        switch (kind) {
            case 0:
                k composer = (k) o;
                {
                    int j = ((Integer) i).intValue();
                    // For example, j = 2 gives p(0, false) and j = 1 gives p(1, true).
                    if (!composer.p(j & 1, (j & 3) != 2)) {
                        composer.E();
                    }
                }
                return z_2.a;
        }
        // any other kind
        k composer = (k) o;
        {
            int j = ((Integer) i).intValue();
            if (composer.p(j & 1, (j & 3) != 2)) {
                String string = AppSettings.languageStrings.label;
                // Only the text, colour, style and composer vary here, and every other argument is
                // a literal. The label is read from AppSettings on each call, so a changed value
                // is picked up at the next invoke.
                s1_2.b(string, null, AppSettings.strings.textColor, 0L, null, 0L,
                        null, 0L, 0,
                        false, 0, 0,
                        TextStyles.largeRegular, composer, 0, 0x180000, 65530);
            } else {
                composer.E();
            }
        }
        return z_2.a;
    }
}
