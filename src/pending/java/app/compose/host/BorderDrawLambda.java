/*
 * Draw callback that resets the draw context and draws a rectangle with brush along one of three
 * paths. If useBrush is set, it draws the plain brush. If the width packed in offset is below
 * strokeWidth, it draws the brush clipped to the canvas inset by cornerInset on every side.
 * Otherwise it draws at topLeft with size and style, using offset shrunk by strokeWidth.
 */
package app.compose.host;

import drawscope.DrawContext;
import drawscope.DrawScope;
import drawscope.DrawScopeLayer;
import drawscope.StrokeStyle;
import graphics.Brush;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BorderDrawLambda implements Function1 {
    public final boolean useBrush;
    public final Brush brush;
    public final long offset;
    public final float strokeWidth;
    public final float cornerInset;
    public final long topLeft;
    public final long size;
    public final StrokeStyle style;

    public BorderDrawLambda(boolean useBrush, Brush brush, long offset, float strokeWidth, float cornerInset, long topLeft, long size, StrokeStyle style) {
        this.useBrush = useBrush;
        this.brush = brush;
        this.offset = offset;
        this.strokeWidth = strokeWidth;
        this.cornerInset = cornerInset;
        this.topLeft = topLeft;
        this.size = size;
        this.style = style;
    }

    @Override
    public final Object invoke(Object obj) {
        DrawContext drawContext = (DrawContext) obj;
        drawContext.reset();
        boolean useBrush = this.useBrush;
        Brush brush = this.brush;
        long offset = this.offset;
        if (useBrush) {
            DrawScope.drawRectBrush(drawContext, brush, 0L, 0L, offset, null, 246);
        } else {
            // The high 32 bits of the packed offset hold a float, the first component. For
            // example, 3.0 against strokeWidth 4.0 takes the clipped path, while 4.0 takes the
            // shrink path.
            float w = Float.intBitsToFloat((int) (offset >> 32));
            float strokeWidth = this.strokeWidth;
            if (w < strokeWidth) {
                // Canvas width and height come from the high and low halves of the packed size,
                // each minus cornerInset, giving the clip's right and bottom edges. For example, a
                // 100 by 50 canvas with inset 2 clips to 2, 2, 98, 48.
                float width = Float.intBitsToFloat((int) (drawContext.getSize() >> 32)) - this.cornerInset;
                float height = Float.intBitsToFloat((int) (drawContext.getSize() & 0xffffffffL)) - this.cornerInset;
                float inset = this.cornerInset;
                DrawScopeLayer layer = drawContext.drawContextLayer();
                long size = layer.getSize();
                layer.getTransform().clip();
                // The clip and the draw sit in try so that the finally block runs LayerReset even
                // if drawing throws, and the clip does not outlive this draw.
                try {
                    layer.drawTransform.clipRect(inset, inset, width, height, 0);
                    DrawScope.drawRectBrush(drawContext, brush, 0L, 0L, offset, null, 246);
                } finally {
                    LayerReset.applyLayerReset(layer, size);
                }
            } else {
                long shrunk = EditorViewModel3.shrinkSize(offset, strokeWidth);
                DrawScope.drawRectBrush(drawContext, brush, this.topLeft, this.size, shrunk, this.style, 208);
            }
        }
        return Unit.INSTANCE;
    }
}
