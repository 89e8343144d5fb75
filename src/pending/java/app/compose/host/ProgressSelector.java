/*
 * Two-argument selector that ignores its first argument and returns the start value of the
 * GradientSelectAction passed second.
 */
package app.compose.host;

import kotlin.jvm.functions.Function2;

public final class ProgressSelector implements Function2 {
    @Override
    public final Object invoke(Object a, Object b) {
        return ((GradientSelectAction) b).start.get();
    }
}
