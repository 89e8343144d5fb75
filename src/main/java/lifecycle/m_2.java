/*
 * Discards its argument and returns Unit, so it serves as a do-nothing Function1.
 */
package lifecycle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Ignores its argument.
 */
public final class m_2 implements Function1 {
    @Override
    public final Object invoke(final Object event) {
        return Unit.INSTANCE;
    }
}
