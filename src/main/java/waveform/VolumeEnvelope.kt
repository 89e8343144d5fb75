package waveform

import app.state.MutableState
import viewmodel.EditorViewModel
import kotlin.math.pow

/**
 * The speed curve of the selected clip, sampled in steps: the curve's x runs 0..255 over the
 * clip and its y 0..255 from 0.1x through 1x (127.5) to 10x. envelope holds, per step, the
 * output time one microsecond of the clip takes at that speed (1 / speed); cumulativeLevels the
 * output time at the start of each step.
 */
class VolumeEnvelope(
    val xPoints: MutableState<List<Float>>,
    val yPoints: MutableState<List<Float>>,
    val editorViewModel: EditorViewModel,
) {
    var stepMicros = 1L
    var envelope: List<Float> = emptyList()
    var cumulativeLevels: List<Long> = emptyList()

    fun rebuildEnvelope() {
        stepMicros = maxOf(1L, editorViewModel.getSelectedElement().timelineDuration / STEPS)
        val xs = xPoints.getValue()
        val ys = yPoints.getValue()
        envelope = (0..STEPS).map { step -> 1f / speedAt(step.toFloat(), xs, ys) }
        val levels = ArrayList<Long>()
        var total = 0L
        for (step in 0..STEPS) {
            if (step > 0) total += (stepMicros * envelope[step]).toLong()
            levels.add(total)
        }
        cumulativeLevels = levels
    }

    // y between the two points around x, as a speed on the curve's log scale
    private fun speedAt(x: Float, xs: List<Float>, ys: List<Float>): Float {
        if (xs.isEmpty()) return 1f
        val right = xs.indexOfFirst { it >= x }
        val y = when {
            right == -1 -> ys.last()
            right == 0 || xs[right] == x -> ys[right]
            else -> {
                val left = right - 1
                ys[left] + (ys[right] - ys[left]) * (x - xs[left]) / (xs[right] - xs[left])
            }
        }
        return 10f.pow((y - MIDDLE) / MIDDLE)
    }

    companion object {
        const val STEPS = 255
        const val MIDDLE = 127.5f
    }
}
