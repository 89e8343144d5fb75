/*
 * Function2 callback, taking a Composer and a changed value, that renders the panel's slider again
 * with the stored width, change callback and flags.
 */
package app.animation;

import runtime.Unit;

import functions.Function1;
import functions.Function2;

import compose.ModeHelper;
import compose.Composer;

public final class ToolRenderAction implements Function2 {
    public final VolumeControlPanel renderer;
    public final Function1 onChange;
    public final float width;
    public final int flags;

    public ToolRenderAction(VolumeControlPanel renderer, Function1 onChange, float width, int flags) {
        this.renderer = renderer;
        this.onChange = onChange;
        this.width = width;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        Composer composer = (Composer) obj;
        ((Integer) changed).intValue();
        // The lowest bit is set before updating, so stored flags 4 are passed on as 5.
        int changedFlags = ModeHelper.updateChangedFlags(this.flags | 1);
        renderer.renderSlider(width, changedFlags, onChange, composer);
        return Unit.INSTANCE;
    }
}
