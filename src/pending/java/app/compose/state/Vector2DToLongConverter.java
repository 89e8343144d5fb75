/*
 * Packs a ViewState into a PackedVector2 with x's raw bits high and y's low, reversing
 * LongToVector2DConverter.
 */
package app.compose.state;

import motion.PackedVector2;

import kotlin.jvm.functions.Function1;

public final class Vector2DToLongConverter implements Function1 {
    @Override
    public final Object invoke(Object value) {
        ViewState state = (ViewState) value;
        float x = state.x;
        float y = state.y;
        // Masking y's bits stops a negative y from sign-extending over x.
        long packed = (long) Float.floatToRawIntBits(x) << 32 | Float.floatToRawIntBits(y) & 0xFFFFFFFFL;
        return new PackedVector2(packed);
    }
}
