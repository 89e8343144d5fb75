/*
 * Invoking hands the stored float unchanged to StickerFlows.emitOpacityValue.
 */
package app.editor.compose

import app.editor.flows.StickerFlows

class ScrollOffsetDispatcher(
    private val value: Float,
) {
    suspend fun invoke() {
        StickerFlows.emitOpacityValue(value)
    }
}
