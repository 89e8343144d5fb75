/*
 * Function1 that sends an ObservedValue through the EventDispatcher held lazily in
 * StateUpdates.dispatcher, using StateUpdates.DISPATCH_KEY and a null third argument.
 */
package app.compose.state;

import listeners.EventDispatcher;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PendingStateNotifier implements Function1 {
    @Override
    public final Object invoke(Object value) {
        ObservedValue ov = (ObservedValue) value;
        Lazy dispatcher = (Lazy) StateUpdates.dispatcher;
        // Lazy.getValue creates the dispatcher on first use and returns the same one afterwards.
        EventDispatcher d = (EventDispatcher) dispatcher.getValue();
        d.dispatch(ov, StateUpdates.DISPATCH_KEY, null);
        return Unit.INSTANCE;
    }
}
