/*
 * Keeps the on-screen crop rectangle, drag, scale and rotation values for a frame fitted to the
 * screen, and sorts touches into a 3x3 grid over that rectangle. Callers set left, top, width and
 * height before hit-testing, because every region bound comes from them. The crop model is wrapped
 * in shared state, and isCropEnabled and isCentered are Compose states the UI can observe.
 * isCentered only changes when updateCentered runs after the offsets move.
 */
package crop

import androidx.compose.runtime.mutableStateOf
import app.state.StateUtils
import app.timeline.process.CropProcessModel

class CropHandleState(cropProcessModel: CropProcessModel, frameFitToScreenDimension : Pair<Int,Int>) {
    val cropModelState = StateUtils.createState(cropProcessModel)

    val frameSize = frameFitToScreenDimension

    var startX = 0F
    var startY = 0F
    var height = 0F
    var width = 0F
    var top = 0F
    var left = 0F
    var dragDelta = 0f
    var offsetX = 0
    var offsetY = 0
    val isCropEnabled = mutableStateOf(true)
    val isCentered = mutableStateOf(false)
    /**
     * Touches up to 100 units outside the rectangle still count, so the outer handles are easier
     * to grab.
     */
    val handleThreshold = 100F
    var scaleX = 0F
    var scaleY = 0F
    var rotationDelta = 0F
    var scaleOffset = Pair(0F , 0F)

    var needsLayout = true

    /**
     * Finds the cell of the 3x3 crop grid under the packed touch position.
     * Returns (row, column), each from 1 to 3, or (0, 0) when the touch lies
     * outside the crop area widened by the handle threshold.
     */
    fun hitTestHandle(interactionData: Long): Pair<Int, Int> {
        // The upper 32 bits hold the bits of the x float, and the lower 32 bits hold the bits of
        // the y float.
        val xTouch = Float.fromBits((interactionData shr 32).toInt())
        val yTouch = Float.fromBits((interactionData and 0xffffffffL).toInt())


        if (xTouch < left - handleThreshold || xTouch > left + width + handleThreshold || yTouch < top - handleThreshold || yTouch > top + height + handleThreshold) {
            return Pair(
                0,
                0
            )
        }

        // Branches are checked in order, so a touch on a shared boundary goes to the earlier cell.
        // With left 0 and width 300, a touch at (350, 50) misses both column ranges and lands in
        // (1, 3).
        return when {
            xTouch in left - handleThreshold..left + width / 3 && yTouch in top - handleThreshold..top + height / 3 -> Pair(
                1,
                1
            )

            xTouch in left - handleThreshold..left + width / 3 && yTouch in top + height / 3..top + height * 2 / 3 -> Pair(
                2,
                1
            )

            xTouch in left - handleThreshold..left + width / 3 -> Pair(
                3,
                1
            )

            xTouch in left + width / 3..left + width * 2 / 3 && yTouch in top - handleThreshold..top + height / 3 -> Pair(
                1,
                2
            )

            xTouch in left + width / 3..left + width * 2 / 3 && yTouch in top + height / 3..top + height * 2 / 3 -> Pair(
                2,
                2
            )

            xTouch in left + width / 3..left + width * 2 / 3 -> Pair(
                3,
                2
            )

            yTouch in top - handleThreshold..top + height / 3 -> Pair(
                1,
                3
            )

            yTouch in top + height / 3..top + height * 2 / 3 -> Pair(
                2,
                3
            )

            else -> Pair(
                3,
                3
            )
        }
    }

    /**
     * The crop counts as centred only when both offsets are exactly zero.
     */
    fun updateCentered() {
        val isCenter = Pair(offsetX, offsetY) == Pair(0, 0)
        isCentered.value = isCenter
    }

}
