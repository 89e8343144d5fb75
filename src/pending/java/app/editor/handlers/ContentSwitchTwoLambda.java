/*
 * Forwards a composer to one of two owners, chosen by kind. Kind 0 calls TextAdjustPanel's
 * SliderSection, and any other kind calls EditorScreen's renderPermissionRequest. Both branches
 * pass the captured changed bits with bit 0 set; the incoming flags are unboxed, which throws on
 * null, and then dropped.
 */
package app.editor.handlers;

import app.editor.viewmodel.EditorScreen;
import f0.Composer;
import f0.O0_2;
import Fc.Unit;
import Tc.Function2;

public final class ContentSwitchTwoLambda implements Function2 {

    public final int kind;
    public final int changed;
    public final Object owner;

    /**
     * The first int is changed and the second is kind. The owner's type has to match the kind, or
     * the cast in invoke throws ClassCastException.
     */
    public ContentSwitchTwoLambda(int changed, int kind, Object oPanel) {
        super();
        this.kind = kind;
        this.changed = changed;
        this.owner = oPanel;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer paletteComposer;
        switch (kind) {
            case 0:
                TextAdjustPanel panel = (TextAdjustPanel) owner;
                paletteComposer = (Composer) p1;
                ((Integer) p2).intValue();
                panel.SliderSection(
                        paletteComposer,
                        O0_2.a(changed | 1)
                );
                return Unit.INSTANCE;

            default:
                EditorScreen screen = (EditorScreen) owner;
                paletteComposer = (Composer) p1;
                ((Integer) p2).intValue();
                // Any kind other than 0 reaches this branch, so the owner must then be an
                // EditorScreen.
                screen.renderPermissionRequest(
                        paletteComposer,
                        O0_2.a(changed | 1)
                );
                return Unit.INSTANCE;
        }
    }
}
