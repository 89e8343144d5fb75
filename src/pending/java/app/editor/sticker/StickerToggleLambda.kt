/*
 * Toggle handler that looks up the sticker at the shared index in the view model's selected list
 * when invoked, and fetches its asset unless it is in progress.
 */
package app.editor.sticker

import kotlin.jvm.internal.Ref
import adjustment.StickerDraftModel

internal class StickerToggleLambda(
    private val owner: StickerPanel,
    private val index: Ref.IntRef
) : Function0<Unit> {
    override fun invoke() {
        val viewModel = owner.viewModel
        val stickers = viewModel.getSelectedStickers().getValue() as ArrayList<StickerDraftModel>
        val sticker = stickers[index.element]
        if (!sticker.isInProgress()) {
            viewModel.fetchStickerAsset(sticker)
        }
    }
}
