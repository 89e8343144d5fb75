/*
 * Passes StickerFlows-independent PlayerFlows.playbackFlow and a CropGridStateCollector invoke
 * reference, bound to this view model, to ke.k.e.
 */
package app.editor.compose

import app.editor.flows.PlayerFlows

class EventBusSubscriber(
    private val viewModel: EditorViewModel,
) {
    suspend fun invoke() {
        ke.k.e(
            PlayerFlows.playbackFlow,
            CropGridStateCollector(viewModel)::invoke,
        )
    }
}
