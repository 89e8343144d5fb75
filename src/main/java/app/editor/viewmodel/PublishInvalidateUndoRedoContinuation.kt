package app.editor.viewmodel

import app.editor.flows.MediaFlows
import kotlinx.coroutines.Job

// Body of EditorViewModel.publishInvalidateUndoRedo: flips isSeeking, emits the new value on
// exportFlow, then cancels the given job.
suspend fun publishInvalidateUndoRedoContinuation(undoRedoStateFlow: Job) {
    try {
        // This toggles instead of setting a value, so two calls restore the original isSeeking.
        MediaFlows.isSeeking = !MediaFlows.isSeeking
        MediaFlows.exportFlow.emit(MediaFlows.isSeeking)
    } finally {
        undoRedoStateFlow.cancel()
    }
}
