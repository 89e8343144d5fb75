/*
 * Runs one of four actions on target, whose type depends on kind. Kind 0 reports whether the drag
 * node is not dragging. Kind 1 returns computed node values or the empty default, depending on the
 * node's y_3 flag. Kind 2 shows the editor panel by setting panelVisible to true. Any other kind
 * opens the intermediate-audio feature. A target of the wrong type for its kind fails with
 * ClassCastException.
 */
package app.compose.gestures;

import app.bravevel.AudioView;

import com.draranor.editor.data.enums.EditorFeatureViewType;

import core.UnitValue;
import defaults.DefaultValues;
import editor.EditorScreen;
import functions.NoArgFunction;
import nodes.AttachedNode;
import nodes.NodeValues;

public final class MultiAction implements NoArgFunction {
    public final int kind;
    public final Object target;

    public MultiAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Boolean.valueOf(!((DragGestureNode) this.target).isDragActive());
            case 1:
                AttachedNode attachedNode = (AttachedNode) this.target;
                return attachedNode.y_3 ? NodeValues.compute(attachedNode) : DefaultValues.EMPTY;
            case 2:
                ((EditorScreen) this.target).viewModel.panelVisible.setValue(Boolean.TRUE);
                return UnitValue.INSTANCE;
            default:
                ((AudioView) this.target).viewModel.openFeature(EditorFeatureViewType.INTERMEDIATE_AUDIO);
                return UnitValue.INSTANCE;
        }
    }
}
