/*
 * Holds three small actions in one NoArgFunction, chosen by the kind given at construction. It can
 * run a wrapped callback, reset a text node so it is laid out and drawn again, or read the
 * editor's current view state. The target is cast according to kind, so the two constructor
 * arguments must match each other.
 */
package app.ui.master;

import functions.NoArgFunction;
import androidx.compose.foundation.text.modifiers.b_2;
import node.TextLayoutHolder;
import node.TextInvalidator;
import app.editor.viewmodel.EditorFeaturePanel;
import base.Unit;

public final class ActionThunk implements NoArgFunction {
    public final int kind;
    public final Object target;

    public ActionThunk(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // kind selects which captured action this thunk performs on its target
        switch (kind) {
            case 0:
                {
                    ((NoArgFunction) this.target).invoke();
                    // Kind 0 requires target to be a NoArgFunction; its result is discarded and
                    // Unit is returned.
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    // Kind 1 requires a b_2 target. It returns Boolean.TRUE after clearing M,
                    // marking layout and draw dirty, and then invalidating the node.
                    b_2 node = (b_2) this.target;
                    node.M = null;
                    TextLayoutHolder.layoutOf(node).markLayoutDirty();
                    TextLayoutHolder.layoutOf(node).markDrawDirty();
                    TextInvalidator.invalidate(node);
                    return Boolean.TRUE;
                }
            default:
                // Any other kind, for example 2, treats target as an EditorFeaturePanel and
                // returns the current value held by its view state holder.
                return ((EditorFeaturePanel) this.target).editorViewModel.viewState.stateHolder.current;
        }
    }
}
