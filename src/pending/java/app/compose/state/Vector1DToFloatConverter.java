/*
 * Extracts the float from a Vector1D as a boxed result, reversing FloatToVector1DConverter.
 */
package app.compose.state;

import kotlin.jvm.functions.Function1;

public final class Vector1DToFloatConverter implements Function1 {
    @Override
    public final Object invoke(Object value) {
        Vector1D p = (Vector1D) value;
        return p.value;
    }
}
