/*
 * Returns the negation of its Integer argument, so -3 gives 3. A null argument throws
 * NullPointerException on unboxing.
 */
package app.editor.viewmodel;

import kotlin.jvm.functions.Function1;

public final class NegateIntLambdaAlt implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return -((Integer) obj).intValue();
    }
}
