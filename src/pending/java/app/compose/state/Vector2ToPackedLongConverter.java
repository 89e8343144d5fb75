/*
 * Packs a ViewState's x and y raw float bits into an IconPainter long, with x in the high word.
 */
package app.compose.state;

import geometry.IconPainter;

import kotlin.jvm.functions.Function1;

public final class Vector2ToPackedLongConverter implements Function1 {
    @Override
    public final Object invoke(Object value) {
        ViewState state = (ViewState) value;
        float x = state.x;
        float y = state.y;
        // The mask keeps y's sign bits from overwriting the x half.
        long packed = (long) Float.floatToRawIntBits(x) << 32 | (long) Float.floatToRawIntBits(y) & 4294967295L;
        return new IconPainter(packed);
    }
}
