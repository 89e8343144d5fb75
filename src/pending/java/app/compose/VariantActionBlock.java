/*
 * Two-argument callback that, given a Composer and an Integer, draws the curve points of a held
 * sound panel for variant 0, or the body of a held sound audio item view for any other variant.
 * Both branches pass flags converted from the constant 1.
 */
package app.compose;

import core.Unit;
import functions.Function2;

import app.ui.soundaudio.SoundAudioItemView;
import runtime.Composer;
import runtime.ModeHelper;

public final /* synthetic */ class VariantActionBlock implements Function2 {
    /**
     * Its runtime type must match the branch chosen by variant, or the cast throws
     * ClassCastException.
     */
    public final /* synthetic */ Object owner;
    public final /* synthetic */ int variant;

    public /* synthetic */ VariantActionBlock(int i, int i2, Object obj) {
        // The variant comes from the second integer argument; the first one is not stored.
        this.variant = i2;
        this.owner = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                SoundPanelViewModel soundPanelViewModel = (SoundPanelViewModel) this.owner;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                soundPanelViewModel.drawCurvePoints(composer, ModeHelper.updateChangedFlags(1));
                return Unit.INSTANCE;
            // Any variant other than 0, for example 2, draws the SoundAudioItemView body.
            default:
                SoundAudioItemView soundAudioItemView = (SoundAudioItemView) this.owner;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                soundAudioItemView.Body(composer2, ModeHelper.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
