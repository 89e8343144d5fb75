package app.editor.compose

import app.editor.flows.StickerFlows
import x0.c_2

class GestureSeekEmitter(
    private val offset: c_2,
    private val viewModel: EditorViewModel,
) {

    /**
     * Only offset.a is scaled, and the factor is read again on every call.
     */
    suspend fun invoke() {

        // Scale the gesture offset by the current factor before emitting it
        val scaledOffset = c_2.b(
            offset.a,
            viewModel.uiState.offsetScale.a().toFloat(),
        )

        StickerFlows.rotationFlow.emit(c_2(scaledOffset))
    }
}
