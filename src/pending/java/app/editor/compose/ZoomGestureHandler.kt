/*
 * Turns a zoom gesture's centroid into a scale value for the editor listener.
 */
package app.editor.compose

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.Density

internal class ZoomGestureHandler(
    private val playerState: EditorViewModel,
    private val localDensity: Density,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(p1: PointerInputChange, centroid: Offset) {
        // Only the centroid's y coordinate is used, divided by density: y = 300 px at density 3.0
        // gives 100.
        val scaleRatio = centroid.y / localDensity.density
        playerState.listener.setScale(scaleRatio)
    }
}
