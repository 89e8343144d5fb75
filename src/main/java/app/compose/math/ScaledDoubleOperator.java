/*
 * Adapts a Kotlin one-argument function into a Java DoubleUnaryOperator by boxing the input and
 * unboxing the Number the function returns.
 */
package app.compose.math;

import java.util.function.DoubleUnaryOperator;

import kotlin.jvm.functions.Function1;

public final class ScaledDoubleOperator implements DoubleUnaryOperator {
    public final Function1 op;

    public ScaledDoubleOperator(Function1 op) {
        this.op = op;
    }

    @Override
    public final double applyAsDouble(double value) {
        return ((Number) op.invoke(value)).doubleValue();
    }
}
