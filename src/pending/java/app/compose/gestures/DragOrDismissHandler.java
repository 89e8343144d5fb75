/*
 * Handles one of two callbacks chosen by kind. Kind 0 takes a DragEvent.Delta, flips it when the
 * draggable node is reversed, and feeds the component along the node's orientation to the drag
 * scope. Any other kind treats its argument as a completion cause and runs onHidden only when the
 * sheet is not visible at that point.
 */
package app.compose.gestures;

import androidx.compose.foundation.gestures.Orientation;

import core.UnitValue;
import functions.NoArgFunction;
import functions.OneArgFunction;
import geometry.OffsetValue;
import sheet.SheetVisibility;

public final class DragOrDismissHandler implements OneArgFunction {
    public final int kind;
    public final Object first;
    public final Object second;

    public DragOrDismissHandler(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                DragAmountScope dragAmountScope = (DragAmountScope) this.first;
                DraggableNode draggableNode = (DraggableNode) this.second;
                // Scaling by -1 negates both packed components, so a reversed node drags the
                // opposite way.
                long delta = OffsetValue.scale(((DragEvent.Delta) obj).delta, draggableNode.reverseDirection ? -1.0f : 1.0f);
                Orientation orientation = draggableNode.orientation;
                RememberHelper.Companion companion = RememberHelper.Companion;
                // Vertical drags use the low 32 bits of the packed offset, horizontal ones the high 32 bits.
                dragAmountScope.dragBy(Float.intBitsToFloat((int) (orientation == Orientation.Vertical ? delta & 4294967295L : delta >> 32)));
                return UnitValue.INSTANCE;
            default:
                SheetVisibility sheetVisibility = (SheetVisibility) this.first;
                NoArgFunction onHidden = (NoArgFunction) this.second;
                Throwable th = (Throwable) obj;
                // The Throwable is not examined: whether the work failed or finished, only the
                // sheet's visibility decides.
                if (!sheetVisibility.isVisible()) {
                    onHidden.invoke();
                }
                return UnitValue.INSTANCE;
        }
    }
}
