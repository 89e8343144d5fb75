/*
 * Does nothing and returns Unit, wherever a Function0 is needed.
 */
package app.editor2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpAction implements Function0 {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
