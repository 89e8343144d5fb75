/*
 * Serves two callers from one Function2 class, chosen by kind. Kind 0 renders the Height icon row
 * for TextContainerPanel through the text renderer's ClickableRow when p allows execution, and
 * skips the group otherwise. Kind 1 calls SoundAudioItemView's FavoriteButton with the composer.
 * The constructors, declared below invoke, set kind and owner together, so each cast matches its
 * owner.
 */
package app.editor.handlers;

import app.editor.actions.TextToolbarModel;
import app.editor.toolmenu.ButtonConstants;
import app.ui.soundaudio.SoundAudioItemView;
import f0.Composer;
import f0.O0_2;
import Fc.Unit;
import Tc.Function2;

public final class HeightPropertyLambda implements Function2 {

    /**
     * The value is 0 for a TextContainerPanel owner and 1 for a SoundAudioItemView owner; any
     * value other than 0 takes the default branch.
     */
    public final int kind;
    public final Object owner;

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0:
                TextContainerPanel panel = (TextContainerPanel) owner;
                Composer secondaryToolbar = (Composer) p1;
                int flagProps = (Integer) p2;
                // p gets bit 0 of the flags and the (flagProps & 3) != 2 test; flagProps = 2
                // passes (0, false).
                if (secondaryToolbar.p(flagProps & 1, (flagProps & 3) != 2)) {
                    // The null argument and the trailing 0 and 4 are the same on every call; only
                    // the composer changes.
                    panel.textRenderer.ClickableRow(
                            TextToolbarModel.createIconItem(ButtonConstants.HEIGHT, "Height"),
                            panel.textStyleHelper.primaryPadding,
                            null,
                            secondaryToolbar,
                            0,
                            4
                    );
                } else {
                    secondaryToolbar.skipToGroupEnd();
                }
                return Unit.INSTANCE;

            default:
                SoundAudioItemView itemView = (SoundAudioItemView) owner;
                Composer heightValueComposer = (Composer) p1;
                ((Integer) p2).getClass();
                // The flags are only checked to be a non-null Integer; the button is given
                // O0_2.a(1) on every call.
                itemView.FavoriteButton(
                        heightValueComposer,
                        O0_2.a(1));
                return Unit.INSTANCE;
        }
    }

    public HeightPropertyLambda(TextContainerPanel owner) {
        super();
        this.kind = 0;
        this.owner = owner;
    }

    // Constructor for case 1 (SoundAudioItemView)
    public HeightPropertyLambda(SoundAudioItemView owner, int ignored) {
        super();
        this.kind = 1;
        this.owner = owner;
    }
}
