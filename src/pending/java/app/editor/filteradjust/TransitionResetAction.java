/*
 * Invoke runs one action on the target, chosen by variant. Variant 0 selects the back tool on a
 * filter adjust view's view model. Any other value sets a transition view's type to the None
 * transition and then resets its scroll.
 */
package app.editor.filteradjust;

import Fc.z_2;

import app.editor.toolmenu.ToolMenuItems;

import com.draranor.editor.data.enums.transition.TransitionList;

import editor.compose.TransitionView;

public final class TransitionResetAction implements Tc.a_2 {
    public final int variant;
    public final Object target;

    public TransitionResetAction(Object obj, int i) {
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                ((FilterAdjustIntermediateView) this.target).viewModel.selectTool(ToolMenuItems.backTool());
                return z_2.a;
            default:
                TransitionView transitionView = (TransitionView) this.target;
                transitionView.viewModel.setTransitionType(TransitionList.None.getTransitionType());
                // The scroll is reset only after the type has been set to None.
                transitionView.resetScroll();
                return z_2.a;
        }
    }
}
