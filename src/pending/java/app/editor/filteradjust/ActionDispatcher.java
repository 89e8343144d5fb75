/*
 * Each call to invoke runs one of three actions on the stored target, chosen by variant: cancel a
 * filter adjust view's view model, read an editor panel's selected feature, or read the first
 * element of a list.
 */
package app.editor.filteradjust;

import Fc.z_2;

import app.editor.viewmodel.EditorFeaturePanel;

import java.util.ArrayList;

public final class ActionDispatcher implements Tc.a_2 {
    public final int variant;
    public final Object target;

    public ActionDispatcher(Object obj, int i) {
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                ((FilterAdjustIntermediateView) this.target).viewModel.cancel();
                return z_2.a;
            case 1:
                return ((EditorFeaturePanel) this.target).editorViewModel.getSelectedFeature();
            default:
                // Any variant other than 0 or 1 expects a non-empty ArrayList, because get(0) on
                // an empty one throws IndexOutOfBoundsException.
                return ((ad.o_2) ((ArrayList) this.target).get(0)).a();
        }
    }
}
