/*
 * Each call to invoke emits Unit once on StickerFlows.deleteFlow.
 */
package app.editor.compose

import app.editor.flows.StickerFlows

class OverlayTouchPulse {
    suspend fun invoke() {
        StickerFlows.deleteFlow.emit(Unit)
    }
}
