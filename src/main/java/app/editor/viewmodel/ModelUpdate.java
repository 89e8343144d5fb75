/*
 * Sends a composer to one of two composables by kind and replays the saved changedFlags with the
 * lowest bit set. Kind 0 expects an EditorScreen and renders its preview button. Any other kind
 * expects a VideoPlayerView and renders its play-pause button. A mismatched target type throws
 * ClassCastException.
 */
package app.editor.viewmodel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui.compose.VideoPlayerView;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModelUpdate implements Function2 {
    public final int kind;
    public final Object target;
    public final int changedFlags;

    public ModelUpdate(int changedFlags, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                EditorScreen screen = (EditorScreen) this.target;
                Composer composer = (Composer) first;
                ((Integer) second).intValue();
                // Example: saved flags 6 become 6 | 1 = 7. The second argument must be an Integer,
                // and its value is never read.
                screen.renderPreviewButton(composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            default:
                VideoPlayerView playerView = (VideoPlayerView) this.target;
                Composer composerObj1 = (Composer) first;
                ((Integer) second).intValue();

                playerView.PlayPauseButton(composerObj1, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
