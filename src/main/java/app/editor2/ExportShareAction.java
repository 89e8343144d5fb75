/*
 * Shares the exported file through the view model's shareFile function, for a share type fixed at
 * construction. The output URI is read from the export settings at call time. An
 * OperationFailureHandler on the same view model gets the result and marks the operation FAILED on
 * false.
 */
package app.editor2;

import com.draranor.editor.data.enums.ExportShareType;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ExportShareAction implements Function0<Unit> {
    public final ExportView host;
    public final ExportShareType shareType;

    public ExportShareAction(ExportView host, ExportShareType shareType) {
        this.host = host;
        this.shareType = shareType;
    }

    @Override
    public final Unit invoke() {
        ExportComponent viewModel = host.getViewModel();
        // A view with no view model throws NullPointerException here, before any share starts.
        viewModel.getClass();
        String outputPath = viewModel.getExportSettings().getOutputFileUri();
        OperationFailureHandler failureHandler = new OperationFailureHandler(viewModel);
        viewModel.getShareFile().invoke(shareType, outputPath, failureHandler);
        return Unit.INSTANCE;
    }
}
