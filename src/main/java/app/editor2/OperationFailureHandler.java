/*
 * Sets the model's operation status to FAILED when invoked with false and leaves it as it is on
 * true; ExportShareAction passes it to shareFile as the result callback.
 */
package app.editor2;

import com.draranor.editor.data.enums.OperationStatusType;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class OperationFailureHandler implements Function1 {
    public final ExportComponent model;

    public OperationFailureHandler(ExportComponent model) {
        this.model = model;
    }

    @Override
    public final Object invoke(Object p1) {
        // A null or non-Boolean argument throws here before the status is touched.
        if (!((Boolean) p1)) {
            this.model.getOperationStatus().setValue(OperationStatusType.FAILED);
        }
        return Unit.INSTANCE;
    }
}
