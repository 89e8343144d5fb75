/*
 * Rebuilds the owner's TextWithIcon call from a captured label, text style, icon painter, packed
 * color, alignment and padding. This lets it be composed again through the two-argument function
 * interface with fresh flags.
 */
package app.ui.master;

import runtime.Composer;
import runtime.ModeHelper;
import base.Unit;
import text.PaddingValues;
import functions.Function2;
import geometry.IconPainter;
import app.compose.math.FontStyleHolder;

public final class LabelLambda implements Function2 {
    public final EditorScreen owner;
    public final String label;
    public final FontStyleHolder textStyle;
    public final IconPainter icon;
    public final long color;
    public final int alignment;
    public final PaddingValues padding;
    /**
     * On each call, changedFlags is rebuilt with bit 0 set, while defaultFlags is forwarded
     * unchanged as the last argument.
     */
    public final int changedFlags;
    public final int defaultFlags;

    public LabelLambda(EditorScreen owner, String label, FontStyleHolder textStyle, IconPainter icon, long color, int alignment, PaddingValues padding, int changedFlags, int defaultFlags) {
        this.owner = owner;
        this.label = label;
        this.textStyle = textStyle;
        this.icon = icon;
        this.color = color;
        this.alignment = alignment;
        this.padding = padding;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // For example, changedFlags 16 yields 17 before it goes through
        // ModeHelper.updateChangedFlags.
        int changed = ModeHelper.updateChangedFlags(changedFlags | 1);
        owner.TextWithIcon(label, textStyle, this.icon, color, alignment, padding, composer, changed, defaultFlags);
        return Unit.INSTANCE;
    }
}
