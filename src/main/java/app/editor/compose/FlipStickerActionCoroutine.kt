/*
 * Emits a Flip action, which flips the shared overlay toggle the same way deletes do.
 */
package app.editor.compose

import app.editor.flows.StickerFlows
import com.draranor.editor.data.enums.SelectionOverlayButtons

suspend fun flipStickerAction() {
    StickerFlows.emitButtonAction(SelectionOverlayButtons.Flip)
}
