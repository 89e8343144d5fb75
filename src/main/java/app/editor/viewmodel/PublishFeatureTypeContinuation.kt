package app.editor.viewmodel

import app.editor.flows.MediaFlows
import com.draranor.editor.data.enums.EditorFeatureViewType
import kotlinx.coroutines.Job

// Body of EditorViewModel.publishFeatureType: emits the current feature view type on
// filterFlow, then cancels the given job.
suspend fun publishFeatureTypeContinuation(
    viewModel: viewmodel.EditorViewModel,
    featureStateFlow: Job
) {
    try {
        val featureViewType: EditorFeatureViewType = viewModel.editorFeatureViewTypeState.value
        MediaFlows.filterFlow.emit(featureViewType)
    } finally {
        // The job is cancelled even when emit throws or this coroutine is cancelled while
        // suspended in emit.
        featureStateFlow.cancel()
    }
}
