/*
 * Supplies an object by kind. Kind 0 gives a new DefaultValueHolder on every call, kind 1 gives
 * Unit, and any other kind gives the shared Schedulers.DEFAULT dispatcher.
 */
package app.compose.host;

import dispatch.Dispatchers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import scheduler.CoroutineDispatcher;
import scheduler.Schedulers;

public final class ObjectSupplier implements Function0 {
    public final int kind;

    public ObjectSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return new DefaultValueHolder();
            case 1: return Unit.INSTANCE;
            default: {
                CoroutineDispatcher dispatcher = Dispatchers.MAIN;
                return Schedulers.DEFAULT;
            }
        }
    }
}
