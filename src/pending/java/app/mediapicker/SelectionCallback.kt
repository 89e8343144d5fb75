/*
 * Routes a one-argument callback by kind: 0 forwards a list to a ContentController's selection
 * handler, 1 sets a progress ratio on a layer scope, and any other kind seeks an AudioSlider's
 * player.
 */
package app.mediapicker

import app.bravevel.AudioSlider

class SelectionCallback(private val kind: Int, private val target: Any) :
    Function1<Any, Unit> {
    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                val viewModel = target as ContentController
                val list = value as List<Any?>
                viewModel.onSelectionChanged.invoke(list)
            }
            1 -> {
                val progressState = target as y.c_2
                val layerScope = value as app.compose.math.Z_2
                val clamped = (progressState.e() as Number).toFloat()
                val end = c0.i0_2.e(layerScope, clamped)
                val max = c0.i0_2.f(layerScope, clamped)
                // Guards against division by zero: with max 0 the progress is 1.0, while end 30
                // and max 60 give 0.5.
                val progress = if (max == 0f) 1.0f else end / max
                layerScope.t(progress)
                layerScope.p0(c0.i0_2.c)
            }
            else -> {
                val slider = target as AudioSlider
                val f = value as Float
                // Truncates before scaling, so 57.9 becomes 57 and the progress becomes 0.57.
                slider.controller.player.updateProgress(f.toInt() / 100.0f, false)
            }
        }
    }
}
