package app.editor.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Creates the native player on [Dispatchers.IO]. */
suspend fun EditorViewModel.createPlayer() = withContext(Dispatchers.IO) {
    // Runs off the main thread. The result of playerCreate is returned to the caller.
    playerCreate(editorNotifier)
}
