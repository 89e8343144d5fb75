package app.editor.viewmodel

import app.editor.flows.EditorFlags
import kotlinx.coroutines.Job

// Body of EditorViewModel.publishSelectedFileUpdated: flips isEditing, emits the new value on
// editorFlow, then cancels the given job.
suspend fun publishSelectedFileContinuation(selectedFileStateFlow: Job) {
    try {
        // This toggles instead of setting a value, so two calls restore the original isEditing.
        EditorFlags.isEditing = !EditorFlags.isEditing
        EditorFlags.editorFlow.emit(EditorFlags.isEditing)
    } finally {
        selectedFileStateFlow.cancel()
    }
}
