/*
 * Serves two callers from one Function2 class, chosen by kind. Kind 0, set by the TextAdjustPanel
 * constructor, renders the Blur icon row through the panel's stateHolder when the composer allows
 * it. Kind 1, set by the CropView constructor, calls the crop view's drawContent. Each constructor
 * sets kind and owner together, so the cast in each branch matches its owner.
 */
package app.editor.handlers;

import app.editor.actions.TextToolbarModel;
import app.editor.toolmenu.ButtonConstants;
import crop.CropView;
import f0.Composer;
import f0.O0_2;
import Fc.Unit;
import Tc.Function2;

public final class BlurPropertyLambda implements Function2 {

    /**
     * The value is 0 for a TextAdjustPanel owner and 1 for a CropView owner; any value other than
     * 0 takes the default branch.
     */
    public final int kind;
    public final Object owner;

    public BlurPropertyLambda(TextAdjustPanel owner) {
        super();
        this.kind = 0;
        this.owner = owner;
    }

    // Constructor for case 1 (CropView)
    public BlurPropertyLambda(CropView cropView, int i) {
        super();
        this.kind = 1;
        this.owner = cropView;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0:
                TextAdjustPanel panel = (TextAdjustPanel) owner;
                Composer smallToolbarComposer = (Composer) p1;
                int i = (Integer) p2;
                // The gate is p, given bit 0 of the flags first and the (i & 3) != 2 test second;
                // when it returns false, the group is skipped.
                if (smallToolbarComposer.p(i & 1, (i & 3) != 2)) {
                    panel.stateHolder.ClickableRow(
                            TextToolbarModel.createIconItem(ButtonConstants.BLUR, "Blur"),
                            panel.containerHelper.primaryPadding,
                            null,
                            smallToolbarComposer,
                            0,
                            4
                    );
                } else {
                    smallToolbarComposer.skipToGroupEnd();
                }
                return Unit.INSTANCE;

            default:
                CropView cropView = (CropView) owner;
                Composer contentComposer = (Composer) p1;
                ((Integer) p2).getClass();
                // The flags are only checked to be a non-null Integer; drawContent gets O0_2.a(1)
                // whatever was passed.
                cropView.drawContent(contentComposer, O0_2.a(1));
                return Unit.INSTANCE;
        }
    }
}
