/*
 * Serves as one of two callbacks, depending on the constructor used. Kind 0 draws the tone curve
 * editor into a DrawScope: a 5 by 5 grid with 0 to 255 labels, a smooth cubic path through the
 * points, and a dot on each point. Kind 1 forwards a float slider value to the editor listener of
 * a PositionRulerPanel. Points use a 0 to 255 space with y pointing up, and they are scaled and
 * flipped to canvas pixels while drawing.
 */
package app.compose

import android.graphics.Paint
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.AppSettings
import kotlin.jvm.internal.Ref
import app.position.PositionRulerPanel

class CurveCanvasDrawer : Function1<Any?, Any?> {

    /**
     * kind is 0 for curve drawing and 1 for ruler forwarding, and payload holds the matching
     * object.
     */
    private val kind: Int
    private val payload: Any

    constructor(toneCurvePanel: ToneCurvePanel, pointsRef: Ref.ObjectRef<List<Offset>>) {
        kind = 0
        payload = pointsRef
    }

    constructor(positionRulerPanel: PositionRulerPanel) {
        kind = 1
        payload = positionRulerPanel
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                // p1 must be a DrawScope for kind 0 and a Float for kind 1; any other type throws
                // ClassCastException.
                return processElement0(p1 as DrawScope, payload as Ref.ObjectRef<List<Offset>>)
            }
            else -> {
                return processElement1(payload as PositionRulerPanel, p1 as Float)
            }
        }
    }

    private fun processElement0(scope: DrawScope, pointsRef: Ref.ObjectRef<List<Offset>>): Unit {
        // Five equal cells each way give six lines per axis; on a 500 px wide canvas the vertical
        // lines fall every 100 px.
        val gridSpacing = scope.size.width / 5
        val gridSpacingY = scope.size.height / 5
        val rulerPaint = Paint().apply {
            color = AppSettings.strings.labelColor.toArgb()
            textSize = with(scope) { 12.sp.toPx() }
            isAntiAlias = true
        }
        
        // Draw grid
        (0..5).forEach { index ->
            val y = gridSpacingY * index
            val x = index * gridSpacing
            
            val label = (index * 51).toString()

            scope.drawLine(
                AppSettings.strings.gridColor,
                Offset(0f, y),
                Offset(scope.size.width, y),
                with(scope) { 1.dp.toPx() }
            )
            scope.drawLine(
                AppSettings.strings.gridColor,
                Offset(x, 0f),
                Offset(x, scope.size.height),
                with(scope) { 1.dp.toPx() }
            )
            
            // X axis labels
            rulerPaint.textAlign = Paint.Align.CENTER
            // X labels are placed 16 sp below the bottom edge, outside the plotted area.
            scope.drawContext.canvas.nativeCanvas.drawText(
                label,
                x,
                with(scope) { 16.sp.toPx() } + scope.size.height,
                rulerPaint
            )
            
            // Y axis labels
            if (index != 0) {
                // Index 0 is skipped because the x-axis label already shows 0 at that corner. Y
                // labels are right-aligned 8 sp left of the edge, at height minus y so 255 sits at
                // the top, and shifted down by half the text size to line up with their grid line.
                rulerPaint.textAlign = Paint.Align.RIGHT
                scope.drawContext.canvas.nativeCanvas.drawText(
                    label,
                    -with(scope) { 8.sp.toPx() },
                    (scope.size.height - y) + rulerPaint.textSize / 2,
                    rulerPaint
                )
            }
        }
        
        // Draw points and path
        val offsetCurves = pointsRef.element.map {
            Offset(
                scope.size.width * (it.x / 255f),
                scope.size.height * (it.y / 255f)
            )
        }
        val curvePath = Path()
        
        if (offsetCurves.isNotEmpty()) {
            val size = scope.size
            // Path
            if (offsetCurves.size >= 2) {
                // A path needs at least two points; a single point gets only its circle.
                curvePath.moveTo(offsetCurves[0].x, size.height - offsetCurves[0].y)
                
                val controlPointsSize = offsetCurves.size - 1
                
                var i = 0
                // Each segment from point i to point i+1 gets control points from its neighbours,
                // an eighth of the way along the chord through them. At the ends the missing
                // neighbour is replaced by the endpoint itself. For points (0,0), (100,100) and
                // (200,100), the first control point of the first segment is (0,0) + (100,100)/8 =
                // (12.5,12.5).
                while (i < controlPointsSize) {
                    val previousPoint = if (i == 0) offsetCurves[0] else offsetCurves[i - 1]
                    val currentPoint = offsetCurves[i]
                    val nextPoint = offsetCurves[i + 1]
                    val nextPoint2 = if (i == offsetCurves.size - 2) offsetCurves[i + 1] else offsetCurves[i + 2]
                    
                    val delta1 = nextPoint - previousPoint
                    val delta2 = nextPoint2 - currentPoint
                    
                    var controlPoint1 = currentPoint + delta1 / 8f
                    var controlPoint2 = nextPoint - delta2 / 8f
                    
                    // These clamps keep the first control point from passing the segment's end in
                    // x, and the second from passing its start.
                    if (controlPoint1.x > nextPoint.x) {
                        controlPoint1 = Offset(nextPoint.x, controlPoint1.y)
                    }
                    
                    if (controlPoint2.x < currentPoint.x) {
                        controlPoint2 = Offset(currentPoint.x, controlPoint2.y)
                    }
                    
                    // Every coordinate is flipped to canvas y and coerced into the canvas bounds,
                    // so the stroke cannot leave the drawing area.
                    curvePath.cubicTo(
                        controlPoint1.x.coerceIn(0f, size.width),
                        (size.height - controlPoint1.y).coerceIn(0f, size.height),
                        controlPoint2.x.coerceIn(0f, size.width),
                        (size.height - controlPoint2.y).coerceIn(0f, size.height),
                        nextPoint.x.coerceIn(0f, size.width),
                        (size.height - nextPoint.y).coerceIn(0f, size.height)
                    )
                    i += 1
                }
            }
            
            // The stroke width is 4 raw pixels, not dp.
            scope.drawPath(
                curvePath,
                AppSettings.strings.curveColor,
                style = Stroke(width = 4f)
            )
        }
        
        // Draw circles
        offsetCurves.forEach {
            // Circles are drawn after the path so they sit on top of it, with an 8 dp radius at
            // the flipped position.
            scope.drawCircle(
                AppSettings.strings.curveColor,
                with(scope) { 8.dp.toPx() },
                Offset(
                    it.x,
                    scope.size.height - it.y
                )
            )
        }
        return Unit
    }

    private fun processElement1(source: PositionRulerPanel, point: Float): Unit {
        val src = source.basicViewModel
        // Both values are truncated, so 10.7 divisions becomes 10.0 and a point of 42.9 is sent as
        // 42.
        val divisions = src.sliderConfig.divisions.toInt().toFloat()
        src.editorListener.onValueChanged(point.toInt(), divisions, false)
        return Unit
    }
}
