package app.editor.viewmodel

import androidx.compose.runtime.Composable
import viewmodel.EditorViewModel

/**
 * The editor's player surface: the native player view of the view model's player (the preview
 * around it hands the laid-out size to the view model).
 */
class PlayerView(private val viewModel: EditorViewModel) {
    @Composable
    fun render() {
        viewModel.editorNotifier.Content()
    }
}
