/*
 * Forwards a composer to one of four owners, chosen by kind. Kind 0 calls TextAdjustPanel's
 * ColorPickerSection, 1 calls EditorScreen's renderAnimatedOverlay, 2 calls VideoPlayerView's
 * BottomBar, and any other kind calls SoundAudioSheetView's videoExtractOption. Every branch
 * passes the captured changed bits with bit 0 set; the incoming flags are unboxed, which throws on
 * null, and then dropped.
 */
package app.editor.handlers;

import app.editor.viewmodel.EditorScreen;
import app.melririo.viewmodel.SoundAudioSheetView;
import app.ui.compose.VideoPlayerView;
import f0.Composer;
import f0.O0_2;
import Fc.Unit;
import Tc.Function2;

public final class GraphSwitchLambda implements Function2 {

    public final int kind;
    public final int changed;
    /**
     * The owner is declared as Object; its type must match kind, or the cast in the matching
     * branch throws ClassCastException.
     */
    public final Object owner;

    /**
     * The first int is changed and the second is kind. For example, (4, 2, player) calls BottomBar
     * with O0_2.a(5).
     */
    public GraphSwitchLambda(int changed, int kind, Object oPanel) {
        super();
        this.kind = kind;
        this.changed = changed;
        this.owner = oPanel;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer bottomBarComposer;
        switch (kind) {
            case 0:
                TextAdjustPanel panel = (TextAdjustPanel) owner;
                bottomBarComposer = (Composer) p1;
                ((Integer) p2).intValue();
                // For example, changed = 0 is passed as 1.
                panel.ColorPickerSection(
                        bottomBarComposer,
                        O0_2.a(changed | 1)
                );
                return Unit.INSTANCE;

            case 1:
                EditorScreen screen = (EditorScreen) owner;
                bottomBarComposer = (Composer) p1;
                ((Integer) p2).intValue();
                screen.renderAnimatedOverlay(
                        bottomBarComposer,
                        O0_2.a(changed | 1)
                );
                return Unit.INSTANCE;

            case 2:
                VideoPlayerView playerView = (VideoPlayerView) owner;
                bottomBarComposer = (Composer) p1;
                ((Integer) p2).intValue();
                playerView.BottomBar(
                        bottomBarComposer,
                        O0_2.a(changed | 1)
                );
                return Unit.INSTANCE;

            // Kinds 3 and up, and negative kinds, all fall here, so they need a
            // SoundAudioSheetView owner.
            default:
                SoundAudioSheetView sheetView = (SoundAudioSheetView) owner;
                bottomBarComposer = (Composer) p1;
                ((Integer) p2).intValue();
                sheetView.videoExtractOption(
                        bottomBarComposer,
                        O0_2.a(changed | 1)
                );
                return Unit.INSTANCE;
        }
    }
}
