/*
 * Rebuilds the session's overlay list from an OverlayConfigModel and pushes it to the overlay
 * view. Text overlays keep one typeface per uuid in the session's font list, loaded again only
 * when it is missing or fontModelUpdate is set. The view then gets the current timestamp,
 * overlays, typefaces and selected sticker, and is invalidated. While AppSettings.sessionState is
 * null, nothing changes.
 */
package app.editor.controller

import app.AppSettings
import app.editor.OverlayController
import app.timeline.OverlayItem
import app.editor.model.OverlayConfigModel
import adjustment.StickerDraftModel
import adjustment.TextDraftModel
import com.draranor.editor.data.enums.OverlayType

class RefreshOverlayCoroutine(
    private val overlayState: OverlayConfigModel,
    private val overlayData: StickerDraftModel?
) {
    suspend operator fun invoke() {
        AppSettings.sessionState?.run {
            val existingTypefaces = fontTypefaces
            overlays.run {
                clear()
                // Each model is cast to OverlayItem; a model of any other type throws
                // ClassCastException.
                addAll(overlayState.overlayModel.map { it as OverlayItem })
            }
            selectedSticker = overlayData
            overlays.forEach {
                when (it.type) {
                    OverlayType.TEXT -> {
                        it as TextDraftModel

                        val typeface =
                            existingTypefaces.firstOrNull { face -> face.first == it.uuid }

                        // The flag is reset after the reload, so the next refresh reuses the
                        // cached face.
                        if (typeface == null || it.textUIModel.fontModelUpdate) {
                            existingTypefaces.remove(typeface)
                            existingTypefaces.add(
                                Pair(it.uuid, OverlayController.loadTypeface(it))
                            )
                            it.textUIModel.fontModelUpdate = false
                        }
                    }

                    else -> {}
                }
            }
        }

        AppSettings.sessionState?.overlayView?.setCurrentPts(
            overlayState.currentPts
        )
        // Hands the session's own lists and sticker to the view, then redraws it.
        AppSettings.sessionState?.let {
            with(it.overlayView) {
                overlays = it.overlays
                typefaces = it.fontTypefaces
                selectedSticker = it.selectedSticker
                invalidate()
            }
        }
    }
}
