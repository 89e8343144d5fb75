/*
 * Emits a Delete button action through the shared overlay toggle.
 */
package app.editor.compose

import app.editor.flows.StickerFlows
import com.draranor.editor.data.enums.SelectionOverlayButtons

suspend fun deleteStickerAction() {
    StickerFlows.emitButtonAction(SelectionOverlayButtons.Delete)
}
