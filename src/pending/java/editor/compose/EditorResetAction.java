/*
 * Callback that resets a TransitionView's editor. It clears any current job on the view model,
 * then saves through the editor listener, restores the watermark position from
 * MediaUtils.sizeFactors, opens the ALL feature view and sets muted.
 */
package editor.compose;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.editor.viewmodel.EditorController;
import app.storage.MediaUtils;
import com.draranor.editor.data.enums.EditorFeatureViewType;

import ke.q0_2;

public final class EditorResetAction implements Function0 {
    public final TransitionView host;

    public EditorResetAction(TransitionView host) {
        this.host = host;
    }

    @Override
    public final Object invoke() {
        TransitionView host = this.host;
        EditorController editor = host.editorListener;
        TransitionViewModel viewModel = host.viewModel;
        q0_2 job = viewModel.currentJob;
        if (job != null) {
            job.i(null);
            // Clearing the field means a repeated invocation skips the i(null) call.
            viewModel.currentJob = null;
        }

        editor.save();
        editor.setWatermarkPosition(MediaUtils.sizeFactors);
        editor.openFeature(EditorFeatureViewType.ALL);
        editor.setMuted(true);
        return Unit.INSTANCE;
    }
}
