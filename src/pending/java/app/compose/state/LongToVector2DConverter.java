/*
 * Unpacks a PackedVector2 into a ViewState. The high 32 bits are read as x's raw float bits and
 * the low 32 bits as y's.
 */
package app.compose.state;

import motion.PackedVector2;

import kotlin.jvm.functions.Function1;

public final class LongToVector2DConverter implements Function1 {
    @Override
    public final Object invoke(Object packedValue) {
        PackedVector2 p = (PackedVector2) packedValue;
        long value = p.value;
        float x = Float.intBitsToFloat((int) (value >> 32));
        float y = Float.intBitsToFloat((int) (value & 0xFFFFFFFFL));
        return new ViewState(x, y);
    }
}
