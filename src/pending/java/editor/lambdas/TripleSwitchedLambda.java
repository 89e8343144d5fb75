/*
 * Function2 that dispatches on kind to one of three calls: renderBackButton on a PickerState for
 * 0, renderVideoPicker on an EditorScreen for 1, and topBar on a VideoPlayerView for any other
 * value. Every branch passes the first argument cast to k and O0_2.a(flags | 1).
 */
package editor.lambdas;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import f0.O0_2;
import f0.k;

import app.editor.viewmodel.EditorScreen;
import app.ui.compose.VideoPlayerView;

public final class TripleSwitchedLambda implements Function2 {
    public final int kind;
    public final Object target;
    public final int flags;

    public TripleSwitchedLambda(int flagsChange, int type, Object obj) {
        this.kind = type;
        this.target = obj;
        this.flags = flagsChange;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedInt) {
        // target must match the class that kind selects, since each branch casts without checking.
        // Kind 2, negative values and values above 2 all reach topBar.
        switch (this.kind) {
            case 0: {
                k composer = (k) composerObj;
                ((Number) changedInt).intValue();
                ((PickerState) this.target).renderBackButton(composer, O0_2.a(this.flags | 1));
                return Unit.INSTANCE;
            }
            case 1: {
                k composer = (k) composerObj;
                ((Number) changedInt).intValue();
                ((EditorScreen) this.target).renderVideoPicker(composer, O0_2.a(this.flags | 1));
                return Unit.INSTANCE;
            }
            default: {
                k composer = (k) composerObj;
                ((Number) changedInt).intValue();
                ((VideoPlayerView) this.target).topBar(composer, O0_2.a(this.flags | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
