/*
 * Two-argument callback that redraws a sound panel's bottom bar with the Composer it is given,
 * always passing the converted constant 1 as flags.
 */
package app.compose;

import core.Unit;
import functions.Function2;

import runtime.Composer;
import runtime.ModeHelper;

public final /* synthetic */ class OwnerBlock implements Function2 {
    public final /* synthetic */ SoundPanelViewModel titleText;

    public /* synthetic */ OwnerBlock(SoundPanelViewModel soundPanelViewModel, int i) {
        this.titleText = soundPanelViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A null second argument makes the unboxing check on the next line throw
        // NullPointerException before drawing.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int updateChangedFlags = ModeHelper.updateChangedFlags(1);
        this.titleText.drawBottomBar(composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
