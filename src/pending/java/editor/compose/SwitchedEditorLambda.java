/*
 * Function2 whose kind, fixed at construction, picks the call: 0 calls
 * TransitionView.categoryList, 1 calls SoundAudioItemView.ControlsSection, and any other value
 * calls CropGridView.Render. Each branch passes the first argument cast to k and O0_2.a(1).
 */
package editor.compose;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import f0.O0_2;
import f0.k;

import app.ui.soundaudio.SoundAudioItemView;
import crop.CropGridView;

public final class SwitchedEditorLambda implements Function2 {
    public final int kind;
    public final Object target;

    /**
     * The second parameter becomes kind and the third becomes target. target must be an instance
     * of the class that kind selects, or the cast in invoke throws ClassCastException.
     */
    public SwitchedEditorLambda(int changed, int type, Object obj) {
        this.kind = type;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (this.kind) {
            case 0: {
                k composer = (k) composerObj;
                ((Number) changedObj).intValue();
                ((TransitionView) this.target).categoryList(composer, O0_2.a(1));
                return Unit.INSTANCE;
            }
            case 1: {
                k composer = (k) composerObj;
                ((Number) changedObj).intValue();
                ((SoundAudioItemView) this.target).ControlsSection(composer, O0_2.a(1));
                return Unit.INSTANCE;
            }
            default: {
                k composer = (k) composerObj;
                ((Number) changedObj).intValue();
                ((CropGridView) this.target).Render(composer, O0_2.a(1));
                return Unit.INSTANCE;
            }
        }
    }
}
