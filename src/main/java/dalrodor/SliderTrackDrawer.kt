/*
 * Draws the slider onto a DrawScope. An active line runs from the left edge to the clamped
 * progress, and an inactive line runs from there to trackWidth. When enabled, short tick pairs are
 * drawn above and below the track at the inner steps, and the thumb is drawn last as two stacked
 * circles. Most sizes are copied from the view model when the drawer is created, while
 * progressState, thumbRadius and tickRadius are read again on every draw.
 */
package dalrodor

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.StrokeCap
import app.AppSettings
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

class SliderTrackDrawer(
    private val sliderState: DalroDor,
    private val progressState: State<Float>
) : (DrawScope) -> Unit {

    /**
     * Copied once at construction, so a later change to the view model's value does not reach an
     * existing drawer.
     */
    private val trackWidth = with(sliderState.viewModel) { trackWidth }
    private val thumbRadius = with(sliderState.viewModel) { thumbRadius }
    private val trackHeight = with(sliderState.viewModel) { trackHeight }
    private val labelWidth = with(sliderState.viewModel) { labelWidth }
    private val stepSpacing = with(sliderState.viewModel) { stepSpacing }
    private val numberOfSteps = with(sliderState.viewModel) { stepCount }
    private val enabled = with(sliderState.viewModel) { enabled }

    // Packs a point into a Long: x in the high 32 bits, y in the low 32 bits
    private fun packOffset(x: Float, y: Float): Offset =
        Offset((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL))

    override fun invoke(drawScope: DrawScope) {
        val midY = sliderState.thumbRadius
        // Clamped to 0..trackWidth - labelWidth, so with trackWidth 300 and labelWidth 20 a
        // progress of 310 ends the active line at 280.
        val endX = progressState.value.coerceIn(0f, trackWidth - labelWidth)
        val endYLeft = sliderState.thumbRadius
        val endYRight = sliderState.thumbRadius
        // The track lines are tickRadius thick, which sets the gap the ticks leave around the
        // track.
        val strokeWidth = sliderState.tickRadius

        // Clamped the same as endX, so the inactive segment starts where the active one ends.
        val endX1 = progressState.value.coerceIn(0f, trackWidth - labelWidth)
        val endY1 = sliderState.thumbRadius
        with(AppSettings.strings) {
            drawScope.drawLine(
                sliderActive,
                packOffset(0f, midY),
                packOffset(endX, endYLeft),
                strokeWidth,
                StrokeCap.Butt,
                null
            )


            drawScope.drawLine(
                sliderInactive,
                packOffset(endX1, endY1),
                packOffset(trackWidth, endYRight),
                sliderState.tickRadius,
                StrokeCap.Butt,
                null
            )

            if (this@SliderTrackDrawer.enabled) {
                // Skips the first and last step, so with 5 steps ticks appear only at i = 1, 2 and
                // 3.
                for (i in 1 until numberOfSteps - 1) {
                    val x = i * stepSpacing
                    // The upper tick runs from trackHeight / 2 above centre down to tickRadius / 2
                    // above it, stopping at the track line's edge.
                    val offset11 = packOffset(x, sliderState.thumbRadius - trackHeight / 2)
                    val j = sliderState.thumbRadius - sliderState.tickRadius / 2
                    val tickLength = packOffset(x, j)
                    // A tick whose x is at or below the progress takes the active colour, so a
                    // tick exactly at the progress counts as passed.
                    drawScope.drawLine(
                        if (progressState.value >= x) sliderActive else sliderInactive,
                        offset11,
                        tickLength,
                        sliderState.tickRadius,
                        StrokeCap.Butt,
                        null
                    )

                    // Mirrors the upper tick, from the track's lower edge down to trackHeight / 2
                    // below centre.
                    val offset3 = packOffset(x, sliderState.thumbRadius + sliderState.tickRadius / 2)
                    val offset4 = packOffset(x, sliderState.thumbRadius + trackHeight / 2)
                    drawScope.drawLine(
                        if (progressState.value >= x) sliderActive else sliderInactive,
                        offset3,
                        offset4,
                        sliderState.tickRadius,
                        StrokeCap.Butt,
                        null
                    )
                }
            }
            // The thumb centre is clamped to labelWidth..trackWidth - labelWidth, which is
            // narrower than the line's range. At progress 5 with labelWidth 20, the line ends at 5
            // while the thumb sits at 20.
            drawScope.drawCircle(
                thumbStroke,
                thumbRadius / 2,
                packOffset(
                    progressState.value.coerceIn(labelWidth, trackWidth - labelWidth),
                    sliderState.thumbRadius
                )
            )

            // Drawn over the first circle with a radius one smaller, so only a 1-unit ring of
            // thumbStroke shows as the outline.
            drawScope.drawCircle(
                Color.White,
                (thumbRadius / 2 - 1).toFloat(),
                packOffset(
                    progressState.value.coerceIn(labelWidth, trackWidth - labelWidth),
                    sliderState.thumbRadius
                )
            )
        }
    }
}
