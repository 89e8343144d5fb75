/*
 * Wraps a Vector1D's float value in a new motion FloatValue. The argument must be a Vector1D.
 */
package app.compose.state;

import motion.FloatValue;

import kotlin.jvm.functions.Function1;

public final class Vector1DToFloatVectorConverter implements Function1 {
    @Override
    public final Object invoke(Object value) {
        Vector1D p = (Vector1D) value;
        FloatValue v = new FloatValue(p.value);
        return v;
    }
}
