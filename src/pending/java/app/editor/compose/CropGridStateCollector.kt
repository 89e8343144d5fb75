package app.editor.compose

import f0.g_2
import kotlin.coroutines.coroutineContext

class CropGridStateCollector(
    private val viewModel: EditorViewModel,
) {

    /**
     * The listener runs before the state is stored, and the pair is stored even when the grid is
     * hidden.
     */
    suspend fun invoke(state: Pair<Long, Boolean>) {

        g_2.r(coroutineContext)

        // The second value tells whether the crop grid is shown
        if (state.second) {

            viewModel.listener.onCropGridShown()
        }

        viewModel.uiState.editorViewUtils.setCropGridState(state)
    }
}
