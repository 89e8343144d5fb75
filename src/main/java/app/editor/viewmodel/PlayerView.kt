package app.editor.viewmodel

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.delay
import viewmodel.EditorViewModel

/** The editor's player surface: the native player view of the view model's player. */
class PlayerView(private val viewModel: EditorViewModel) {
    @Composable
    fun render() {
        // The laid-out player is the canvas's container: its first size goes to the view model's
        // setCanvasSize once the project holds its clips and their ratio (a canvas applied to the
        // engine re-lays the editor out, and each new size applied again never settled).
        val size = remember { mutableStateOf(IntSize.Zero) }
        LaunchedEffect(size.value != IntSize.Zero) {
            if (size.value == IntSize.Zero) return@LaunchedEffect
            fun ratio() = viewModel.fileModelRepository.state.originalRatioIconModel
            while (viewModel.getFileConfigs().isEmpty() || ratio().ratioW <= 0f || ratio().ratioH <= 0f) delay(50)
            viewModel.setCanvasSize(size.value.width, size.value.height)
        }
        Box(Modifier.onSizeChanged { size.value = it }) {
            viewModel.editorNotifier.Content()
        }
    }
}
