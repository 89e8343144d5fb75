/*
 * Converts a boxed float into a new Vector1D. A non-Float argument fails the cast.
 */
package app.compose.state;

import kotlin.jvm.functions.Function1;

public final class FloatToVector1DConverter implements Function1 {
    @Override
    public final Object invoke(Object value) {
        float f = (float) value;
        Vector1D v = new Vector1D(f);
        return v;
    }
}
