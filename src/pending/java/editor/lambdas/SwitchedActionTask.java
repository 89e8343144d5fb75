/*
 * Function0 with three actions chosen by kind: run a wrapped Function0, move a VideoPlayerView's
 * playback position back by one step, or make sure a Context's cache directory exists. The first
 * two branches return Unit; the third returns the directory File itself.
 */
package editor.lambdas;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.content.Context;
import android.graphics.Bitmap;

import app.ui.compose.VideoPlayerView;
import app.ui.compose.VideoPlayerViewModel;

import java.io.File;

public final class SwitchedActionTask implements Function0 {
    public final int kind;
    public final Object target;

    public SwitchedActionTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
            case 1: {
                VideoPlayerViewModel viewModel = ((VideoPlayerView) this.target).playerViewModel;
                // The step size is read from maxBitrate on each call. With position 3000 and step
                // 5000 the difference is negative, so the seek goes to 0 instead of -2000.
                long step = viewModel.maxBitrate;
                // seek back by one step, clamped at the start
                if ((((Number) viewModel.positionMs.getValue()).longValue() - step) >= 0L) {
                    viewModel.seekTo(((Number) viewModel.positionMs.getValue()).longValue() - step, false);
                } else {
                    viewModel.seekTo(0L, false);
                }

                return Unit.INSTANCE;
            }
            default: {
                Context context = (Context) this.target;
                Bitmap.Config[] validConfigs = I3.l_2.a;
                File cacheDir = context.getCacheDir();
                // A null cache directory throws IllegalStateException instead of returning null.
                // Otherwise mkdirs creates the directory if it does not exist yet.
                if (cacheDir == null) {
                    throw new IllegalStateException("cacheDir == null");
                }
                cacheDir.mkdirs();
                return cacheDir;
            }
        }
    }
}
