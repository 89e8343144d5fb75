/*
 * Forwards a composer to one of two owners, chosen by kind. Kind 0 calls TextContainerPanel's
 * Content, and any other kind calls MediaPickerComposables' drawTrashButton. Both branches pass
 * the captured changed bits with bit 0 set; the incoming flags are unboxed, which throws on null,
 * and then dropped.
 */
package app.editor.handlers;

import f0.Composer;
import f0.O0_2;
import app.carousel.MediaPickerComposables;
import Fc.Unit;
import Tc.Function2;

public final class ContentSwitchLambda implements Function2 {

    public final int kind;
    public final Object owner;
    public final int changed;

    /**
     * Changed comes first and kind second, then the owner, whose type must fit the kind. A kind of
     * 1 with a TextContainerPanel owner throws ClassCastException in invoke.
     */
    public ContentSwitchLambda(int changed, int kind, Object oPanel) {
        super();
        this.kind = kind;
        this.owner = oPanel;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer trashButtonComposer;
        switch (kind) {
            case 0:
                TextContainerPanel panel = (TextContainerPanel) owner;
                trashButtonComposer = (Composer) p1;
                ((Integer) p2).intValue();
                panel.Content(
                        trashButtonComposer,
                        O0_2.a(changed | 1));
                return Unit.INSTANCE;

            default:
                MediaPickerComposables pickerComposables = (MediaPickerComposables) owner;
                trashButtonComposer = (Composer) p1;
                ((Integer) p2).intValue();
                // Every kind other than 0 lands here, so 2 or -1 also requires a
                // MediaPickerComposables owner.
                pickerComposables.drawTrashButton(
                        trashButtonComposer,
                        O0_2.a(changed | 1));
                return Unit.INSTANCE;
        }
    }
}
