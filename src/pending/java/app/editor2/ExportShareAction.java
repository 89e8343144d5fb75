package app.editor2;

import com.draranor.editor.data.enums.ExportShareType;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ExportShareAction implements Function0 {
    public final ExportView host;
    public final ExportShareType shareType;

    public ExportShareAction(ExportView host, ExportShareType shareType) {
        this.host = host;
        this.shareType = shareType;
    }

    @Override
    public final Object invoke() {
        // getClass() only forces a NullPointerException on a null view model before its fields are
        // read.
        ExportComponent viewModel = host.viewModel;
        viewModel.getClass();
        String outputPath = viewModel.exportSettings.outputPath;
        // The handler sets the status to FAILED only when it is invoked with false.
        OperationFailureHandler failureHandler = new OperationFailureHandler(viewModel);
        viewModel.shareFile.invoke(shareType, outputPath, failureHandler);
        return Unit.INSTANCE;
    }
}
