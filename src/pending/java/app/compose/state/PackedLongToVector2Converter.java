/*
 * Decodes an IconPainter's packed long into a ViewState, with x in the high word and y in the low
 * word. It reverses Vector2ToPackedLongConverter.
 */
package app.compose.state;

import geometry.IconPainter;

import kotlin.jvm.functions.Function1;

public final class PackedLongToVector2Converter implements Function1 {
    @Override
    public final Object invoke(Object packedValue) {
        IconPainter p = (IconPainter) packedValue;
        long value = p.value;
        float x = Float.intBitsToFloat((int) (value >> 32));
        float y = Float.intBitsToFloat((int) (value & 0xFFFFFFFFL));
        return new ViewState(x, y);
    }
}
