/*
 * Forwards a composer to one of two owners, chosen by kind. Kind 0 calls TextContainerPanel2's
 * Content, and any other kind calls EditorFeaturePanel's renderContainer. Both branches pass the
 * captured changed bits with bit 0 set and ignore the incoming flags after unboxing them.
 */
package app.editor.handlers;

import app.editor.viewmodel.EditorFeaturePanel;
import f0.Composer;
import f0.O0_2;
import Fc.Unit;
import Tc.Function2;

public final class ContentSlotSwitchLambda implements Function2 {

    public final int kind;
    public final int changed;
    public final Object owner;

    /**
     * The argument order is changed, then kind, then owner, so swapping the two ints picks the
     * wrong branch. The owner must match the kind, or the cast in invoke throws
     * ClassCastException.
     */
    public ContentSlotSwitchLambda(int changed, int kind, Object oPanel) {
        super();
        this.kind = kind;
        this.changed = changed;
        this.owner = oPanel;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer containerComposer;
        switch (kind) {
            case 0:
                TextContainerPanel2 panel = (TextContainerPanel2) owner;
                containerComposer = (Composer) p1;
                ((Integer) p2).intValue();
                // For example, changed = 6 is passed as 7.
                panel.Content(
                        containerComposer,
                        O0_2.a(changed | 1));
                return Unit.INSTANCE;

            default:
                EditorFeaturePanel featurePanel = (EditorFeaturePanel) owner;
                containerComposer = (Composer) p1;
                ((Integer) p2).intValue();
                featurePanel.renderContainer(
                        containerComposer,
                        O0_2.a(changed | 1));
                return Unit.INSTANCE;
        }
    }
}
