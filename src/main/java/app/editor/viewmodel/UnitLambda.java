/*
 * A no-argument callback that performs nothing and returns Unit, filling any slot that needs a
 * Function0.
 */
package app.editor.viewmodel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnitLambda implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
