/*
 * Condition that reads GestureDefaults.size and returns true on every call.
 */
package app.compose.gestures;

import functions.NoArgFunction;

public final class StyleAwareAction implements NoArgFunction {
    @Override // functions.NoArgFunction
    public final Object invoke() {
        float size = GestureDefaults.size;
        return Boolean.TRUE;
    }
}
