/*
 * Dispatches a Composer draw call chosen by kind, pairing first and second with different
 * receivers: kind 0 shows a LayoutOptionsPanel's selection buttons for a PickMode, kind 1 renders
 * a LayoutSpec with an r_2, and any other kind draws a MediaPickerItemView feature badge. Each
 * branch sets bit 0 of flags before O0_2.a and returns Unit.
 */
package app.mediapicker.layout;

import kotlin.Unit;

import mediapicker.ui.LayoutSpec;
import app.listeners.r_2;
import app.ui.callbacks.MediaPickerItemView;

import com.draranor.mediaPicker.data.enums.AdditionalFeature;
import com.draranor.mediaPicker.data.enums.PickMode;

import androidx.compose.runtime.Composer;
import f0.O0_2;

import kotlin.jvm.functions.Function2;

public final class MultiModeAction implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final int flags;

    /**
     * Arguments arrive as first, flags, kind, second, unlike the field order, so callers must pass
     * them in this sequence.
     */
    public MultiModeAction(Object first, int flags, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object value) {
        switch (kind) {
            case 0:
                // For flags 2 the value handed to O0_2.a is 3.
                int changed = O0_2.a(flags | 1);
                ((LayoutOptionsPanel) first).showSelectionButtons((PickMode) second, (Composer) composer, changed);
                return Unit.INSTANCE;
            // first must be a LayoutSpec and second an r_2 here, or the casts throw
            // ClassCastException.
            case 1:
                ((LayoutSpec) first).render((r_2) second, (Composer) composer, O0_2.a(flags | 1));
                return Unit.INSTANCE;
            // Every kind other than 0 and 1 lands here and expects a MediaPickerItemView and an
            // AdditionalFeature.
            default:
                ((MediaPickerItemView) first).FeatureBadge((AdditionalFeature) second, (Composer) composer, O0_2.a(flags | 1));
                return Unit.INSTANCE;
        }
    }
}
