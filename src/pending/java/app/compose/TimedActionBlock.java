/*
 * Two-argument callback that redraws a sound panel's point toggle with the captured timestamp,
 * enabled flag and action block, using the Composer it is given and flags converted from the
 * constant 7.
 */
package app.compose;

import core.Unit;
import functions.Function2;
import functions.NoArgFunction;

import runtime.Composer;
import runtime.ModeHelper;

public final /* synthetic */ class TimedActionBlock implements Function2 {
    public final /* synthetic */ NoArgFunction block;
    public final /* synthetic */ boolean enabled;
    /**
     * A long value passed through unchanged as the first argument of drawPointToggle.
     */
    public final /* synthetic */ long timestamp;
    public final /* synthetic */ SoundPanelViewModel titleText;

    public /* synthetic */ TimedActionBlock(SoundPanelViewModel soundPanelViewModel, long j, boolean z, NoArgFunction noArgFunction, int i) {
        this.titleText = soundPanelViewModel;
        this.timestamp = j;
        this.enabled = z;
        this.block = noArgFunction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A null second argument makes the unboxing check that follows throw NullPointerException
        // before drawing.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The constant 7 has bits 0, 1 and 2 set, unlike the 1 passed by the panel's other draw
        // callbacks.
        int updateChangedFlags = ModeHelper.updateChangedFlags(7);
        this.titleText.drawPointToggle(this.timestamp, this.enabled, this.block, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
