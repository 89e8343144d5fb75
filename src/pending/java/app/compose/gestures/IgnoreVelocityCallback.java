/*
 * Velocity callback that takes an offset, ignores it and returns the unit value, so the caller
 * gets a no-op.
 */
package app.compose.gestures;

import core.UnitValue;
import functions.OneArgFunction;
import geometry.OffsetValue;

public final class IgnoreVelocityCallback implements OneArgFunction {
    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        OffsetValue offsetValue = (OffsetValue) obj;
        return UnitValue.INSTANCE;
    }
}
