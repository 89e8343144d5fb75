/*
 * Drag-start callback that ignores the down event and the offset it receives. It reports the
 * current change's position, wrapped in a new OffsetValue, to onPosition.
 */
package app.compose.gestures;

import core.UnitValue;
import functions.OneArgFunction;
import functions.SuspendValueFunction;
import geometry.OffsetValue;
import pointer.PointerChange;

public final class DragStartForwarder implements SuspendValueFunction {
    public final OneArgFunction onPosition;

    public DragStartForwarder(OneArgFunction oneArgFunction) {
        this.onPosition = oneArgFunction;
    }

    @Override // functions.SuspendValueFunction
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        PointerChange down = (PointerChange) obj;
        PointerChange change = (PointerChange) obj2;
        OffsetValue offsetValue = (OffsetValue) obj3;
        this.onPosition.invoke(new OffsetValue(change.position));
        return UnitValue.INSTANCE;
    }
}
