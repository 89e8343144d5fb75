/*
 * Serves three callers from one Function2 class, chosen by kind. Kind 0 renders the Opacity icon
 * row for TextContainerPanel when p allows execution, and skips the group otherwise. Kind 1 calls
 * SoundAudioSheetView's categoriesLazyList. Any other kind calls CropGridView's ObserveCropRatio.
 * The kind-1 and default branches both pass O0_2.a(1) whatever flags arrive.
 */
package app.editor.handlers;

import app.editor.actions.TextToolbarModel;
import app.editor.toolmenu.ButtonConstants;
import app.melririo.viewmodel.SoundAudioSheetView;
import crop.CropGridView;
import f0.Composer;
import f0.O0_2;
import Fc.Unit;
import Tc.Function2;

public final class OpacityPropertyLambda implements Function2 {

    /**
     * The value is 0 from the one-argument constructor; otherwise it is whatever the caller gave.
     * Values outside 0 and 1 reach the CropGridView branch.
     */
    public final int kind;
    public final Object owner;

    public OpacityPropertyLambda(TextContainerPanel owner) {
        super();
        this.kind = 0;
        this.owner = owner;
    }

    // Constructor for case 1 (SoundAudioSheetView) and case 2 (CropGridView)
    public OpacityPropertyLambda(int ignored, int kind, Object owner) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0:
                TextContainerPanel panel = (TextContainerPanel) owner;
                Composer mediumToolbar = (Composer) p1;
                int i = (Integer) p2;
                // p gets bit 0 of the flags and the (i & 3) != 2 test; i = 2 passes (0, false).
                if (mediumToolbar.p(i & 1, (i & 3) != 2)) {
                    panel.textRenderer.ClickableRow(
                            TextToolbarModel.createIconItem(ButtonConstants.OPACITY, "Opacity"),
                            panel.textStyleHelper.primaryPadding,
                            null,
                            mediumToolbar,
                            0,
                            4
                    );
                } else {
                    mediumToolbar.skipToGroupEnd();
                }
                return Unit.INSTANCE;

            case 1:
                SoundAudioSheetView sheetView = (SoundAudioSheetView) owner;
                Composer sheetContentComposer = (Composer) p1;
                ((Integer) p2).getClass();
                // The flags are only checked to be a non-null Integer before the sheet is drawn.
                sheetView.categoriesLazyList(sheetContentComposer, O0_2.a(1));
                return Unit.INSTANCE;

            default:
                CropGridView cropGridView = (CropGridView) owner;
                Composer cropGridComposer = (Composer) p1;
                ((Integer) p2).getClass();
                // This branch also only checks the flags for null and for the Integer type, then
                // passes O0_2.a(1).
                cropGridView.ObserveCropRatio(cropGridComposer, O0_2.a(1));
                return Unit.INSTANCE;
        }
    }
}
