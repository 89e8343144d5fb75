/*
 * A single Function0 class covers three actions, chosen by kind: run a wrapped Function0, toggle
 * play/pause on a VideoPlayerView's player view model, or reset a CropView's listener.
 */
package editor.lambdas;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.ui.compose.VideoPlayerView;
import crop.CropView;

public final class SwitchedRunTask implements Function0 {
    public final int kind;
    public final Object target;

    public SwitchedRunTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // target is cast to the type that kind implies, so a mismatched pair throws
        // ClassCastException. Any kind other than 0 or 1 takes the crop branch.
        switch (this.kind) {
            case 0:
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
            case 1:
                ((VideoPlayerView) this.target).getPlayerViewModel().togglePlayPause();
                return Unit.INSTANCE;
            default:
                ((CropView) this.target).getListener().reset();
                return Unit.INSTANCE;
        }
    }
}
