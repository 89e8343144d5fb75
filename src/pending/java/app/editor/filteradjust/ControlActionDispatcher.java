/*
 * Invoke runs one action on the stored target, chosen by variant. It applies a filter adjust
 * view's view model, passes an item animator's j node to R0.q_2.a, or returns an editor panel's
 * active feature.
 */
package app.editor.filteradjust;

import Fc.z_2;

import androidx.compose.foundation.lazy.layout.LazyLayoutItemAnimator;

import app.editor.viewmodel.EditorFeaturePanel;

public final class ControlActionDispatcher implements Tc.a_2 {
    public final int variant;
    public final Object target;

    public ControlActionDispatcher(Object obj, int i) {
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                ((FilterAdjustIntermediateView) this.target).viewModel.apply();
                return z_2.a;
            case 1:
                LazyLayoutItemAnimator.a_2 node = ((LazyLayoutItemAnimator) this.target).j;
                // A null j skips the call, and the method still returns z_2.a.
                if (node != null) {
                    R0.q_2.a(node);
                }
                return z_2.a;
            default:
                return ((EditorFeaturePanel) this.target).editorViewModel.getActiveFeature();
        }
    }
}
