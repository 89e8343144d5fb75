/*
 * Holds the ruler's geometry and scroll offset, with the offset stored as -index * stepSize. The
 * container and the drawer read and mutate its public fields directly. scrollBy and setOffset
 * change the offset, and snapIndex turns an offset back into a wrapped index.
 */
package app.ruler

import androidx.compose.ui.geometry.Offset
import app.state.StateUtils
import app.storage.ScreenUtils

class RulerSliderViewModel(val tickCount: Int, val rulerLength: Int = ScreenUtils.screenSize.width,
                           val minIndex: Int = 0, val maxIndex: Int = 360,
                           initialOffset: Float, val circular: Boolean = true, val showLabel: Boolean = true) {

    var visibleStart = 0
    var tickSpacing = 1F
    val stepSize: Float
    val offsetState = StateUtils.createState(0f)
    var lastFrameTime = 0L
    var frameDelta = 0L
    var animationStart = 0L
    val enabled = true
    var lastIndex = 0
    val selectedIndex = -1
    var flingActive = false
    val step = 1
    var stepCount = 0
    var vibratePending = false
    var lastVibrateTime = 0L
    var tickInterval = 10
    var touchOffset = Offset(0f, 0f)
    var lastTouchOffset = Offset(0f, 0f)
    val atLimit = StateUtils.createState(false)

    init {
        // Integer division: the spacing is truncated to whole pixels
        tickSpacing = (rulerLength / (tickCount - 1)).toFloat()
        stepSize = tickSpacing
        setOffset(initialOffset)
    }

    fun scrollBy(delta: Float) {
        if (circular) {
            offsetState.value += delta
        } else {
            // Clamping the delta keeps the offset within [-(maxIndex - 1) * stepSize, -minIndex *
            // stepSize]; with stepSize 10 at offset -5, a delta of 20 is cut to 5.
            val min = -(maxIndex - 1) * stepSize - offsetState.value
            val max = -minIndex * stepSize - offsetState.value
            offsetState.value += delta.coerceIn(min, max)
        }
    }

    fun snapIndex(x: Float): Int {
        // Truncates toward zero: offset -25 with stepSize 10 gives 2.
        val totalItems = (-(x / stepSize)).toInt()
        val range = maxIndex - minIndex
        // Equal bounds (the angle rulers) leave the index unwrapped, so -370 stays -370.
        if (range == 0) return totalItems
        // The double modulo wraps negative counts into [minIndex, maxIndex). With range 360, -1
        // becomes 359.
        val currentPosition = ((totalItems - minIndex) % range + range) % range + minIndex
        // Only index changes during a fling request a vibration.
        if (currentPosition != lastIndex && flingActive) {
            vibratePending = true
        }
        return currentPosition
    }

    fun currentIndex(): Float = snapIndex(offsetState.value).toFloat()

    fun setOffset(value: Float) {
        // Index 90 with stepSize 10 stores -900.
        offsetState.value = -value * stepSize
    }
}
