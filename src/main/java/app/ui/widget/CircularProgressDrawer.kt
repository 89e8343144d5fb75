/*
 * Draws a ring-style progress indicator on a Compose DrawScope: a full track circle first, then a
 * colored arc on top whose sweep is proportional to progress.
 */
package app.ui.widget

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import app.AppSettings

/**
 * Implements the DrawScope function type, so an instance can be passed directly as a Canvas
 * onDraw; strokeWidth is read as dp and progress as a 0..1 fraction.
 */
class CircularProgressDrawer(
    private val strokeWidth: Float,
    private val progress: Float,
    private val color: Color
) : (DrawScope) -> Unit {
    /**
     * Both arcs start at -90° (twelve o'clock) and sweep clockwise; progress 0.25 gives a 90° arc.
     */
    override fun invoke(drawScope: DrawScope) {
        // Converts dp to pixels with the scope's density, so 2.5 on a density-2 screen gives 5 px.
        val stroke = with(drawScope) { Dp(strokeWidth).toPx() }
        
        // Draw background circle
        drawScope.drawArc(
            AppSettings.strings.trackColor,
            startAngle = -90f,
            sweepAngle = 360f,
            useCenter = false,
            style = Stroke(
                width = stroke,
                cap = StrokeCap.Round
            )
        )
        
        // Draw progress arc
        drawScope.drawArc(
            color,
            startAngle = -90f,
            sweepAngle = progress * 360f,
            useCenter = false,
            style = Stroke(
                width = with(drawScope) { Dp(strokeWidth).toPx() },
                cap = StrokeCap.Round
            )
        )
    }
}
