/*
 * Invoking forwards the stored float unchanged to StickerFlows.emitSliderValue.
 */
package app.editor.compose

import app.editor.flows.StickerFlows

class ScaleDispatcher(
    private val value: Float,

    ) {
    suspend fun invoke() {
        StickerFlows.emitSliderValue(value)
    }
}
