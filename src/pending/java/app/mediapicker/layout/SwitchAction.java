/*
 * Dispatches a Composer draw call chosen by kind: kind 0 shows a LayoutOptionsPanel's 4x4 grid
 * option, and any other kind draws a MediaPickerScreen's browser entry. Both branches set bit 0 of
 * flags before O0_2.a and return Unit.
 */
package app.mediapicker.layout;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import f0.O0_2;

import mediapicker.ui.MediaPickerScreen;

import kotlin.jvm.functions.Function2;

public final class SwitchAction implements Function2 {
    public final int kind;
    public final Object target;
    public final int flags;

    /**
     * Arguments arrive as flags, kind, target, so the two ints are easy to swap; target's type
     * must match kind or the cast fails.
     */
    public SwitchAction(int flags, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object value) {
        switch (kind) {
            case 0:
                int changed = O0_2.a(flags | 1);
                ((LayoutOptionsPanel) target).showGrid4x4Option((Composer) composer, changed);
                return Unit.INSTANCE;
            // Any kind other than 0 expects target to be a MediaPickerScreen.
            default:
                ((MediaPickerScreen) target).drawBrowserEntry((Composer) composer, O0_2.a(flags | 1));
                return Unit.INSTANCE;
        }
    }
}
