package lifecycle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Invokes two functions with the same value, first l and then m.
 */
public final class l_2 implements Function1 {

    public final Function1 l;

    public final Function1 m;

    public l_2(final Function1 l, final Function1 m) {
        this.l = l;
        this.m = m;
    }

    @Override
    public final Object invoke(final Object event) {
        // l always runs first. If it throws, m is never called for that value.
        l.invoke(event);
        m.invoke(event);
        return Unit.INSTANCE;
    }
}
