/*
 * Mode 0 treats the target as an EditorScreen and re-renders its premium promo. Any other mode
 * treats it as a VideoPlayerView and renders Toolbar.
 */
package app.editor.viewmodel;

import Fc.Unit;
import Tc.Function2;
import app.ui.compose.VideoPlayerView;
import f0.Composer;
import f0.RecomposeScopeImplKt;

// Re-invokes one of two composables, chosen by mode, with the caller's changed flags.
public final class ModeDispatchC implements Function2 {
    public final int $mode;
    public final Object target;
    public final int flags;

    /**
     * The arguments arrive as flags, mode, target, which is not the field order; swapping the two
     * ints would quietly pick the wrong branch.
     */
    public ModeDispatchC(int i, int i2, Object obj) {
        this.$mode = i2;
        this.target = obj;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.$mode) {
            case 0:
                EditorScreen editorScreen = (EditorScreen) this.target;
                ((Integer) p2).intValue();
                // Both branches set the lowest bit of the stored flags, e.g. 6 becomes 7, and
                // throw if the second argument is not an Integer.
                editorScreen.renderPremiumPromo((Composer) p1, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            default:
                VideoPlayerView videoPlayerView = (VideoPlayerView) this.target;
                ((Integer) p2).intValue();
                videoPlayerView.Toolbar((Composer) p1, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
