/*
 * Creates a default value chosen by kind: 0 gives the unit value, 1 a new IntCounter starting at
 * 0, and any other kind a new empty LinkedHashMap, so kinds other than 0 return a fresh object on
 * each call.
 */
package app.compose.gestures;

import core.UnitValue;
import functions.NoArgFunction;
import state.IntCounter;

import java.util.LinkedHashMap;

public final class DefaultValueFactory implements NoArgFunction {
    public final int kind;

    public DefaultValueFactory(int i) {
        this.kind = i;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return UnitValue.INSTANCE;
            case 1:
                return new IntCounter(0);
            default:
                return new LinkedHashMap();
        }
    }
}
