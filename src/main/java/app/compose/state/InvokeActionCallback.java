/*
 * Treats its argument as a no-argument Kotlin function, runs it and returns Unit, so an action
 * fits where a one-argument callback is expected.
 */
package app.compose.state;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class InvokeActionCallback implements Function1 {
    @Override
    public final Object invoke(Object value) {
        Function0 action = (Function0) value;
        action.invoke();
        return Unit.INSTANCE;
    }
}
