/*
 * Two-argument callback that, when invoked with a Composer and an Integer, redraws a sound panel's
 * curve canvas with the mix flag, item list and block captured at construction. It passes the
 * captured flags to ModeHelper.updateChangedFlags with bit 0 forced on.
 */
package app.compose;

import core.Unit;
import functions.Function2;

import runtime.Composer;
import runtime.ModeHelper;

import java.util.ArrayList;

public final /* synthetic */ class ItemsComposable implements Function2 {
    public final /* synthetic */ Function2 block;
    public final /* synthetic */ int flags;
    public final /* synthetic */ ArrayList items;
    public final /* synthetic */ boolean mix;
    public final /* synthetic */ SoundPanelViewModel titleText;

    public /* synthetic */ ItemsComposable(SoundPanelViewModel soundPanelViewModel, boolean z, ArrayList arrayList, Function2 function2, int i) {
        this.titleText = soundPanelViewModel;
        this.mix = z;
        this.items = arrayList;
        this.block = function2;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer; the next line unboxes the second argument only to
        // check it, so a null Integer throws NullPointerException before anything is drawn.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // OR-ing 1 sets bit 0: for example, flags 4 becomes 5, and flags 5 stays 5.
        int updateChangedFlags = ModeHelper.updateChangedFlags(this.flags | 1);
        this.titleText.drawCurveCanvas(this.mix, this.items, this.block, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
