package lifecycle;

import kotlin.jvm.functions.Function1;

public final class n_2 implements Function1 {

    public final Function1 l;

    public n_2(final Function1 l) {
        this.l = l;
    }

    @Override
    public final Object invoke(final Object event) {
        // l runs before the lock is taken. The argument must be a k and the result a g_2, or a
        // cast throws.
        final g_2 result = (g_2) l.invoke((k) event);
        // Record the new result's value in the shared state under the lock
        synchronized (o_2.c) {
            o_2.d = o_2.d.j(result.g());
        }
        return result;
    }
}
