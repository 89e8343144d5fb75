/*
 * Takes an edited list of curve points and stores it in the tone curve model under whichever
 * channel is selected, then syncs the editor and tells the owning panel. Each Offset is split into
 * two parallel integer lists, one of x values and one of y values. The second argument is never
 * read.
 */
package app.compose

import androidx.compose.ui.geometry.Offset
import com.draranor.editor.data.enums.AdjustmentCurveType

class CurvePointsUpdater(private val owner: BrightnessPanel) : Function2<Any?, Any?, Any?> {
    override operator fun invoke(points: Any?, scale: Any?): Any {
        val state = owner.model
        @Suppress("UNCHECKED_CAST")
        val pointsList = points as List<Offset>
        
        // toInt truncates toward zero, so a dragged point at (127.8, 64.3) is stored as x 127 and
        // y 64.
        val xValues = pointsList.map { it.x.toInt() }.toMutableList()
        val yValues = pointsList.map { it.y.toInt() }.toMutableList()
        
        with(state) {
            val mStateHolder = modelStore
            when (selectedType.value) {
                AdjustmentCurveType.RGB -> {
                    mStateHolder.value.rgbCurvex = xValues
                    mStateHolder.value.rgbCurvey = yValues
                }
                AdjustmentCurveType.Red -> {
                    mStateHolder.value.redCurvex = xValues
                    mStateHolder.value.redCurvey = yValues
                }
                AdjustmentCurveType.Green -> {
                    mStateHolder.value.greenCurvex = xValues
                    mStateHolder.value.greenCurvey = yValues
                }
                AdjustmentCurveType.Blue -> {
                    mStateHolder.value.blueCurvex = xValues
                    mStateHolder.value.blueCurvey = yValues
                }
            }
            // The displayed points take the same lists, so the canvas shows exactly what was
            // written to the selected channel.
            this.xPoints.value = xValues
            this.yPoints.value = yValues
            // This runs after the channel write, so canReset compares against the new lists.
            updateResetState()
        }
        // The panel is notified only after the model and editor state are both updated.
        owner.onAdjustmentChange()
        return Unit
    }
}
