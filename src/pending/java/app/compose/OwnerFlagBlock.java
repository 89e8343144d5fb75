/*
 * Two-argument callback that redraws a sound panel's header with the Composer it is given, always
 * passing the converted constant 1 as flags.
 */
package app.compose;

import core.Unit;
import functions.Function2;

import runtime.Composer;
import runtime.ModeHelper;

public final /* synthetic */ class OwnerFlagBlock implements Function2 {
    public final /* synthetic */ SoundPanelViewModel titleText;

    public /* synthetic */ OwnerFlagBlock(SoundPanelViewModel soundPanelViewModel, int i) {
        this.titleText = soundPanelViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer; a null Integer second argument throws
        // NullPointerException before drawHeader runs.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int updateChangedFlags = ModeHelper.updateChangedFlags(1);
        this.titleText.drawHeader(composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
