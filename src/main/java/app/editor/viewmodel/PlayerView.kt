package app.editor.viewmodel

import androidx.compose.runtime.Composable
import viewmodel.EditorViewModel

/** The editor's player surface: the native player view of the view model's player. */
class PlayerView(private val viewModel: EditorViewModel) {
    @Composable
    fun render() {
        viewModel.editorNotifier.Content()
    }
}
