/*
 * Composable body that places a single BoxLayout with a modifier built from a_2.l and 1.0F, or
 * skips to the end of its group.
 */
package app.melririo.viewmodel;

import core.Unit;
import functions.Function2;
import layout.BoxLayout;
import runtime.Composer;

public final class EmptyPlaceholderComposable implements Function2 {
    public EmptyPlaceholderComposable() {
    }

    public Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        int changed = ((Integer) changedObj).intValue();
        // The second argument is false only when the low two bits of changed equal 2, as with 2 or
        // 6; a changed value of 1 or 3 gives true.
        if (composer.shouldExecute(
                changed & 1,
                (changed & 3) != 2
        )) {
            BoxLayout.place(androidx.compose.foundation.layout.f_2.d(androidx.compose.ui.d_2.a_2.l, 1.0F), composer, 6);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
