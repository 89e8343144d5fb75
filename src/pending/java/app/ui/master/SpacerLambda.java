/*
 * Replays the owner's LabeledSlider with ten captured inputs: icon and content functions, a slider
 * model, a spacer type, a modifier, size and click callbacks, a height and two booleans. Flags
 * come in two words: changedFlags is rebuilt with bit 0 set on each call, and defaultFlags is
 * forwarded unchanged.
 */
package app.ui.master;

import com.draranor.editor.data.enums.SpacerType;

import runtime.Composer;
import runtime.ModeHelper;
import base.Unit;
import androidx.compose.ui.d_2;
import app.editor.model.SliderModel;
import functions.Function1;
import functions.Function2;
import functions.NoArgFunction;

public final class SpacerLambda implements Function2 {
    public final EditorScreen owner;
    /**
     * The icon and content are themselves composer-and-flags functions; they are passed on to
     * LabeledSlider without being called here.
     */
    public final Function2 icon;
    public final SliderModel spacer;
    public final Function2 content;
    public final SpacerType type;
    public final d_2 modifier;
    /**
     * The onSizeChange and onClick callbacks are forwarded as they are; this lambda never calls
     * them itself.
     */
    public final Function1 onSizeChange;
    public final NoArgFunction onClick;
    public final int height;
    public final boolean visible;
    public final boolean enabled;
    public final int changedFlags;
    public final int defaultFlags;

    public SpacerLambda(EditorScreen owner1, Function2 icon, SliderModel spacer, Function2 content, SpacerType type, d_2 modifier, Function1 onSizeChange, NoArgFunction onClick, int height, boolean visible, boolean enabled, int changedFlags, int defaultFlags) {
        this.owner = owner1;
        this.icon = icon;
        this.spacer = spacer;
        this.content = content;
        this.type = type;
        this.modifier = modifier;
        this.onSizeChange = onSizeChange;
        this.onClick = onClick;
        this.height = height;
        this.visible = visible;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // For example, changedFlags 48 becomes 49 before it goes through
        // ModeHelper.updateChangedFlags.
        int changed = ModeHelper.updateChangedFlags(changedFlags | 1);
        // The arguments follow LabeledSlider's order, with the composer and both flag words last,
        // so this call must change together with that signature.
        owner.LabeledSlider(icon, spacer, this.content, type, modifier, onSizeChange, onClick, height, visible, enabled, composer, changed, defaultFlags);
        return Unit.INSTANCE;
    }
}
