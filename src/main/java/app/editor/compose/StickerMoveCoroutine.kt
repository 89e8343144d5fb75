/*
 * Emits opacity, then the slider value, and each emit may suspend until it is collected.
 */
package app.editor.compose

import app.editor.flows.StickerFlows

suspend fun stickerMove(opacityValue: Float, sliderValue: Float) {
    StickerFlows.emitOpacityValue(opacityValue)
    StickerFlows.emitSliderValue(sliderValue)
}
