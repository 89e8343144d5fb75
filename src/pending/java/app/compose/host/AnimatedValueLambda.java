/*
 * Semantics callback that publishes progress. It passes value through MathUtils.coerce with spec.
 * It then stores the result, together with spec and flags, as a SemanticsValue under the progress
 * key of the given scope.
 */
package app.compose.host;

import app.semantics.SemanticsDelegates;
import app.semantics.SemanticsProperties;
import app.semantics.SemanticsScope;
import app.semantics.SemanticsValue;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;
import ranges.FloatRange;
import ranges.MathUtils;

public final class AnimatedValueLambda implements Function1 {
    public final float value;
    public final FloatRange spec;
    public final int flags;

    public AnimatedValueLambda(float value, FloatRange spec, int flags) {
        this.value = value;
        this.spec = spec;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj) {
        SemanticsScope scope = (SemanticsScope) obj;
        // The stored number is the coerced result, not the raw value. Callers that change value or
        // spec change what is published.
        float coerced = ((Number) MathUtils.coerce(value, spec)).floatValue();
        KProperty<Object>[] delegates = SemanticsDelegates.delegates;
        scope.set(SemanticsProperties.PROGRESS_KEY, new SemanticsValue(coerced, spec, flags));
        return Unit.INSTANCE;
    }
}
