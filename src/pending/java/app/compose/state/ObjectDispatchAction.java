/*
 * No-argument action that, when invoked, passes its captured value to the ValueSetter's set method
 * and returns Unit.
 */
package app.compose.state;

import core.ValueSetter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ObjectDispatchAction implements Function0 {
    public final ValueSetter dispatcher;
    public final Object value;

    public ObjectDispatchAction(ValueSetter dispatcher, Object value) {
        this.dispatcher = dispatcher;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        dispatcher.set(value);
        return Unit.INSTANCE;
    }
}
