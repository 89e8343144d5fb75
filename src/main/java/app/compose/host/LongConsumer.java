/*
 * Accepts a boxed Long, unboxes it and returns Unit. Any other argument type throws
 * ClassCastException.
 */
package app.compose.host;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LongConsumer implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        ((Long) obj).longValue();
        return Unit.INSTANCE;
    }
}
