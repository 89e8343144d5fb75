/*
 * Converts a Vector1D to an Integer by truncating toward zero, so 2.7 becomes 2.
 */
package app.compose.state;

import kotlin.jvm.functions.Function1;

public final class Vector1DToIntConverter implements Function1 {
    @Override
    public final Object invoke(Object value) {
        Vector1D p = (Vector1D) value;
        return (int) p.value;
    }
}
