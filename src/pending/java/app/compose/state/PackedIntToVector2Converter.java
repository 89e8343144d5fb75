/*
 * Unpacks an OffsetValue's long into a ViewState, reading x from the upper 32 bits and y from the
 * lower 32 bits as raw float bits.
 */
package app.compose.state;

import geometry.OffsetValue;

import kotlin.jvm.functions.Function1;

public final class PackedIntToVector2Converter implements Function1 {
    @Override
    public final Object invoke(Object packedValue) {
        OffsetValue p = (OffsetValue) packedValue;
        long value = p.value;
        float x = Float.intBitsToFloat((int) (value >> 32));
        float y = Float.intBitsToFloat((int) (value & 0xFFFFFFFFL));
        return new ViewState(x, y);
    }
}
