/*
 * Predicate over a pointer change that accepts every change by returning true.
 */
package app.compose.gestures;

import functions.OneArgFunction;
import pointer.PointerChange;

public final class AlwaysTrueCondition implements OneArgFunction {
    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        PointerChange change = (PointerChange) obj;
        return Boolean.TRUE;
    }
}
