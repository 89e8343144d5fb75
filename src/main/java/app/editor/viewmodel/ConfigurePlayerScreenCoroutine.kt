/*
 * Sets the session dimension factor from the canvas width ratio, then republishes overlays.
 */
package app.editor.viewmodel

import app.AppSettings

fun viewmodel.EditorViewModel.configurePlayerScreen() {
    AppSettings.sessionState?.setDimensionFactor(canvasWidthRatioState.value)
    publishOverlayList()
}
