/*
 * Like stickerMove, it emits the opacity value first and then the slider value, in sequence.
 */
package app.editor.compose

import app.editor.flows.StickerFlows

suspend fun textMove(opacityValue: Float, sliderValue: Float) {
    StickerFlows.emitOpacityValue(opacityValue)
    StickerFlows.emitSliderValue(sliderValue)
}
