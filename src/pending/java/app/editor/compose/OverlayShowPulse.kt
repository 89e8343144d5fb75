/*
 * Invoking emits one Unit to StickerFlows.deleteFlow and suspends until done.
 */
package app.editor.compose

import app.editor.flows.StickerFlows

class OverlayShowPulse {
    suspend fun invoke() {
        StickerFlows.deleteFlow.emit(Unit)
    }
}
