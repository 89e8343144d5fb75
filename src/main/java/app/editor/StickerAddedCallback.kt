/*
 * Takes a newly added sticker and gives it a span from the view model's start time to 4,000,000
 * units later. It then adds the sticker, refreshes the items, seeks back to the start and starts
 * playback.
 */
package app.editor

import adjustment.StickerDraftModel

class StickerAddedCallback(
    private val editorViewModel3: TextStickerIntermediateView
) : Function1<StickerDraftModel, Unit> {
    override fun invoke(stickerDraftModel: StickerDraftModel) {
        val startTime = editorViewModel3.viewModel.startTime
        stickerDraftModel.startTime = startTime
        stickerDraftModel.endTime = startTime + (1000 * 1000 * 4).toLong()
        editorViewModel3.viewModel.addItem(stickerDraftModel)
        editorViewModel3.viewModel.notifyItemsUpdated()
        editorViewModel3.viewModel.listener.seekTo(editorViewModel3.viewModel.startTime)
        editorViewModel3.viewModel.controlPlayback(true)
    }
}
