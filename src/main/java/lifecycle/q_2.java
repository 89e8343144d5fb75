/*
 * Inserts the held collection into the List passed to invoke at index l, and returns addAll's
 * Boolean result.
 */
package lifecycle;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class q_2 implements Function1 {

    public final int l;

    public final Collection m;

    public q_2(final int l, final Collection m) {
        this.l = l;
        this.m = m;
    }

    @Override
    public final Object invoke(final Object state) {
        final Collection items = this.m;
        // A negative l or an l above the list size throws IndexOutOfBoundsException; an empty
        // collection leaves the list unchanged and yields false.
        return ((List) state).addAll(l, items);
    }
}
