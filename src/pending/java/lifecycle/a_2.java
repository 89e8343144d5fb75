package lifecycle;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Passes the value to every registered listener while holding the shared lock.
 */
public final class a_2 implements Function1 {
    @Override
    public final Object invoke(Object event) {
        // The size is read once. Every listener runs while o_2.c is held, so a slow listener
        // delays every other holder of that lock.
        synchronized (o_2.c) {
            Object listeners = o_2.i;
            int _size = ((Collection) listeners).size();
            int c = 0;
            for (; c < _size; c++) {
                ((Function1) ((List) listeners).get(c)).invoke(event);
            }
        }
        return Unit.INSTANCE;
    }
}
