/*
 * Dispatches one of three drawing calls chosen by mode, each pairing a target object with one
 * argument. Mode 0 draws an EditorViewModel selection box for a Pair, mode 1 draws
 * EditorComponents reversing text for a StateHolder, and any other mode draws a FeatureListPanel
 * list for an EditorFeatureViewType. Every branch passes O0_2.a(changed | 1) and returns Fc.z_2.a.
 */
package app.editor.compose;

import com.draranor.editor.data.enums.EditorFeatureViewType;

import f0.O0_2;

import kotlin.Pair;

import state.StateHolder;
import app.ui.master.EditorComponents;
import viewmodel.FeatureListPanel;

public final class ComposeDispatchBlock implements Tc.p_2 {
    public final int mode;
    public final Object target;
    public final Object argument;
    public final int changed;

    /**
     * Parameter order (target, changed, mode, argument) differs from the field order, so callers
     * must pass mode third.
     */
    public ComposeDispatchBlock(Object target, int changed, int mode, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both target and argument are cast to the branch's classes, so a pair that does not match
        // the mode throws ClassCastException. Modes other than 0 and 1, including negative ones,
        // fall to the feature list.
        switch (this.mode) {
            case 0:
                {
                    EditorViewModel viewModel = (EditorViewModel) this.target;
                    Pair pair = (Pair) this.argument;
                    f0.k composer = (f0.k) obj;
                    ((Integer) obj2).getClass();
                    viewModel.renderSelectionBox(pair, composer, O0_2.a(this.changed | 1));
                    return Fc.z_2.a;
                }
            case 1:
                {
                    EditorComponents components = (EditorComponents) this.target;
                    StateHolder state = (StateHolder) this.argument;
                    f0.k composer = (f0.k) obj;
                    ((Integer) obj2).getClass();
                    components.ReversingText(state, composer, O0_2.a(this.changed | 1));
                    return Fc.z_2.a;
                }
            default:
                {
                    FeatureListPanel panel = (FeatureListPanel) this.target;
                    EditorFeatureViewType viewType = (EditorFeatureViewType) this.argument;
                    f0.k composer = (f0.k) obj;
                    ((Integer) obj2).getClass();
                    panel.DrawFeatureList(viewType, composer, O0_2.a(this.changed | 1));
                    return Fc.z_2.a;
                }
        }
    }
}
