/*
 * Calls the model's requestDisableBatteryOptimization function and returns Unit; the only state it
 * keeps is the model.
 */
package app.editor2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProjectCloseAction implements Function0 {
    public final ExportComponent model;

    public ProjectCloseAction(ExportComponent model) {
        this.model = model;
    }

    @Override
    public final Object invoke() {
        this.model.getRequestDisableBatteryOptimization().invoke();
        return Unit.INSTANCE;
    }
}
