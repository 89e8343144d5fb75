/*
 * Holds a variant number and a target object. On invoke it casts the target to the type that
 * variant expects and calls one of the target's drawing methods, passing the first argument
 * through. Variant 0 draws a filter adjust view's Timeline, variant 1 draws a width row for a text
 * container panel, and any other variant draws a transition view's category row. Every branch
 * returns z_2.a.
 */
package app.editor.filteradjust;

import Fc.z_2;

import app.editor.actions.TextToolbarModel;
import app.editor.handlers.TextContainerPanel;
import app.editor.toolmenu.ButtonConstants;
import app.ui.master.EditorComponents;

import editor.compose.TransitionView;

import f0.O0_2;

public final class BoxContentRenderer implements Tc.p_2 {
    /**
     * Chooses the branch in invoke, and the target must match the type cast in that branch or a
     * ClassCastException follows.
     */
    public final int variant;
    public final Object target;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                FilterAdjustIntermediateView filterAdjustIntermediateView = (FilterAdjustIntermediateView) this.target;
                f0.k composer = (f0.k) obj;
                ((Integer) obj2).getClass();
                filterAdjustIntermediateView.Timeline(composer, O0_2.a(1));
                return z_2.a;
            case 1:
                TextContainerPanel textContainerPanel = (TextContainerPanel) this.target;
                f0.k composer2 = (f0.k) obj;
                int intValue = ((Integer) obj2).intValue();
                // The low two bits of the second argument pick the branch: 3 gives p(1, true),
                // while 2 gives p(0, false) because its low two bits equal 2.
                if (composer2.p(intValue & 1, (intValue & 3) != 2)) {
                    EditorComponents editorComponents = textContainerPanel.textRenderer;
                    TextToolbarModel textToolbarModel = textContainerPanel.textStyleHelper;
                    textToolbarModel.getClass();
                    editorComponents.ClickableRow(TextToolbarModel.createIconItem(ButtonConstants.WIDTH_ICON, "Width"), textToolbarModel.primaryPadding, null, composer2, 0, 4);
                } else {
                    composer2.E();
                }
                return z_2.a;
            default:
                TransitionView transitionView = (TransitionView) this.target;
                f0.k composer3 = (f0.k) obj;
                ((Integer) obj2).getClass();
                transitionView.categoryRow(composer3, O0_2.a(1));
                return z_2.a;
        }
    }

    /**
     * The first int is ignored, and only the second sets the variant.
     */
    public BoxContentRenderer(int i, int i2, Object obj) {
        this.variant = i2;
        this.target = obj;
    }

    /**
     * Fixes variant 1, so only the text panel branch runs.
     */
    public BoxContentRenderer(TextContainerPanel textContainerPanel) {
        this.variant = 1;
        this.target = textContainerPanel;
    }
}
