/*
 * Draw callback that resets the draw context and then draws one rectangle from the stored brush,
 * offset, size and style. The 0.0f and the trailing 104 go to DrawScope.drawRect as given.
 */
package app.compose.host;

import drawscope.DrawContext;
import drawscope.DrawScope;
import drawscope.DrawStyle;
import graphics.Brush;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DrawLambda implements Function1 {
    public final Brush brush;
    public final long offset;
    public final long size;
    public final DrawStyle style;

    public DrawLambda(Brush brush, long offset, long size, DrawStyle style) {
        this.brush = brush;
        this.offset = offset;
        this.size = size;
        this.style = style;
    }

    @Override
    public final Object invoke(Object obj) {
        DrawContext drawContext = (DrawContext) obj;
        drawContext.reset();
        DrawScope.drawRect(drawContext, this.brush, this.offset, this.size, 0.0f, this.style, 104);
        return Unit.INSTANCE;
    }
}
