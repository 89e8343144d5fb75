/*
 * Rounds a ViewState's x and y to ints and packs them into a DpValue, with x high and y low. For
 * example, (1.5, -2.6) gives 2 and -3.
 */
package app.compose.state;

import app.motion.DpValue;

import kotlin.jvm.functions.Function1;

public final class Vector2ToRoundedLongConverter implements Function1 {
    @Override
    public final Object invoke(Object value) {
        ViewState state = (ViewState) value;
        float x = state.x;
        float y = state.y;
        long packed = (long) Math.round(x) << 32 | (long) Math.round(y) & 4294967295L;
        return new DpValue(packed);
    }
}
