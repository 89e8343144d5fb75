/*
 * Lets a Kotlin Function1 be used as a DoubleUnaryOperator, passing each double through the
 * function and converting its result with doubleValue.
 */
package app.compose.math;

import java.util.function.DoubleUnaryOperator;

import kotlin.jvm.functions.Function1;

public final class TransformDoubleOperator implements DoubleUnaryOperator {
    public final Function1 op;

    public TransformDoubleOperator(Function1 op) {
        this.op = op;
    }

    @Override
    public final double applyAsDouble(double value) {
        // A non-Number result fails the cast with ClassCastException.
        return ((Number) op.invoke(value)).doubleValue();
    }
}
