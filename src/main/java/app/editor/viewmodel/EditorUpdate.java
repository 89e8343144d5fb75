/*
 * Sends a composer to one of two composables by kind and replays the saved changedFlags with the
 * lowest bit set. Kind 0 expects an EditorScreen and renders its export button. Any other kind
 * expects a VideoPlayerView and renders its player controls. A mismatched target type throws
 * ClassCastException.
 */
package app.editor.viewmodel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui.compose.VideoPlayerView;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EditorUpdate implements Function2 {
    public final int kind;
    public final Object target;
    public final int changedFlags;

    public EditorUpdate(int changedFlags, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                EditorScreen owner = (EditorScreen) this.target;
                Composer composerObj = (Composer) composer;
                ((Integer) changed).intValue();
                // Example: saved flags 4 become 4 | 1 = 5, and the changed argument's value is
                // never used.
                owner.renderExportButton(composerObj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            default:
                VideoPlayerView playerView = (VideoPlayerView) this.target;
                Composer composerObj1 = (Composer) composer;
                ((Integer) changed).intValue();

                playerView.PlayerControls(composerObj1, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
