/*
 * Hands a new OnExportCancelContinuation for the stored model to d3.e_2.d, along with ke.F_2.b(),
 * and then returns Unit.
 */
package app.editor2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LaunchCoroutineAction implements Function0 {
    public final ExportComponent model;

    public LaunchCoroutineAction(ExportComponent model) {
        this.model = model;
    }

    @Override
    public final Object invoke() {
        d3.e_2.d(ke.F_2.b(), null, null, new OnExportCancelContinuation(this.model, null), 3);
        return Unit.INSTANCE;
    }
}
