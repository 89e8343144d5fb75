/*
 * Draw callback that only resets the given draw context and draws nothing. The argument must be a
 * DrawContext.
 */
package app.compose.host;

import drawscope.DrawContext;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DrawNoop implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        ((DrawContext) obj).reset();
        return Unit.INSTANCE;
    }
}
