/*
 * Re-invokes the owner's SizedBox with a captured width, height, color and shape, so the box can
 * be composed again through the generic two-argument function interface.
 */
package app.ui.master;

import runtime.Composer;
import runtime.ModeHelper;
import base.Unit;
import shape.ShapeHolder;
import functions.Function2;

public final class DividerLambda implements Function2 {
    public final EditorScreen owner;
    public final int width;
    public final int height;
    /**
     * The color is held as a packed long and is passed on unchanged.
     */
    public final long color;
    public final ShapeHolder shape;
    public final int flags;

    public DividerLambda(EditorScreen owner, int width, int height, long color, ShapeHolder shape, int flags) {
        this.owner = owner;
        this.width = width;
        this.height = height;
        this.color = color;
        this.shape = shape;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Bit 0 is ORed into the stored flags before conversion, so flags 0 becomes 1 and flags 4
        // becomes 5.
        int changed = ModeHelper.updateChangedFlags(flags | 1);
        owner.SizedBox(width, height, this.color, shape, composer, changed);
        return Unit.INSTANCE;
    }
}
