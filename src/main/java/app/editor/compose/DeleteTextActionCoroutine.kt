/*
 * Emits the same Delete action as the sticker variant, sharing its toggle.
 */
package app.editor.compose

import app.editor.flows.StickerFlows
import com.draranor.editor.data.enums.SelectionOverlayButtons

suspend fun deleteTextAction() {
    StickerFlows.emitButtonAction(SelectionOverlayButtons.Delete)
}
