/*
 * Function2 with two branches chosen by kind: 0 calls titles on a TransitionView target, and any
 * other value calls dimOverlay on a SoundAudioSheetView target. Both pass the first argument cast
 * to k and O0_2.a(1).
 */
package editor.compose;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import f0.O0_2;
import f0.k;

import app.melririo.viewmodel.SoundAudioSheetView;

public final class SwitchedFeedbackLambda implements Function2 {
    public final int kind;
    public final Object target;

    public SwitchedFeedbackLambda(int changed, int type, Object obj) {
        this.kind = type;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        // Only 0 is tested, so kind 1 or any other value takes the dimOverlay branch and needs a
        // SoundAudioSheetView target.
        switch (this.kind) {
            case 0: {
                k composer = (k) composerObj;
                ((Number) changedObj).intValue();
                ((TransitionView) this.target).titles(composer, O0_2.a(1));
                return Unit.INSTANCE;
            }
            default: {
                k composer = (k) composerObj;
                ((Number) changedObj).intValue();
                ((SoundAudioSheetView) this.target).dimOverlay(composer, O0_2.a(1));
                return Unit.INSTANCE;
            }
        }
    }
}
