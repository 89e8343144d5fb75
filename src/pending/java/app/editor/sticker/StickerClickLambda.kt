/*
 * Click handler that reads the selected sticker list from the owner's view model when clicked,
 * takes the entry at the shared index, and requests its asset unless it is already in progress.
 */
package app.editor.sticker

import kotlin.jvm.internal.Ref
import adjustment.StickerDraftModel

internal class StickerClickLambda(
    private val owner: StickerPanel,
    private val index: Ref.IntRef
) : Function0<Unit> {
    override fun invoke() {
        val viewModel = owner.viewModel
        val stickers = viewModel.getSelectedStickers().getValue() as ArrayList<StickerDraftModel>
        val selectedSticker = stickers[index.element]
        if (!selectedSticker.isInProgress()) {
            viewModel.fetchStickerAsset(selectedSticker)
        }
    }
}
