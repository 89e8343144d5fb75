/*
 * Draws the speed curve panel in one pass over a DrawScope: a grid of five horizontal lines with
 * speed labels, the curve as cubic segments through the stored points, a marker per point, and a
 * playhead line. Points are stored in a 0..255 space on both axes and scaled to the canvas, with y
 * flipped so larger values sit higher. Drawing also writes editor state. From the playhead
 * progress it finds the neighbouring points, then either selects one close enough or stores a
 * pending point on the straight line between them, which CurvePointAction kind 0 can insert.
 */
package app.beat.editor

import android.graphics.Paint
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.jvm.internal.Ref
import kotlin.math.pow
import kotlin.math.sqrt
import theme.AppTheme
import app.compose.math.P_2

/**
 * progressState is divided by player.durationMs(), so both must use the same time unit.
 */
class GridLabelRenderer(
    val editorState: BeatEditorView,
    val pointsRef: Ref.ObjectRef<List<Offset>>,
    val progressState: State<Long>
) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val curveState = editorState.curveState
            // Four cells per axis, so the loop draws lines at 0, 1/4, 1/2, 3/4 and the full
            // height; vertical lines appear only where x equals 0 or the width, which happens at i
            // 0 and 4.
            val numColumns = 4
            val width = drawScope.size.width
            val height = drawScope.size.height
            val cellWidth = width / numColumns.toFloat()
            val cellHeight = height / numColumns.toFloat()
            val paint = Paint().apply {
                color = AppTheme.colors.text.toArgb()
                textSize = 12.sp.toPx()
                isAntiAlias = true
            }
            // Grid rows; rows 0, 2 and 4 carry the speed factor labels
            var i = 0
            while (true) {
                // Row y grows downward while text is drawn at height - y, so the 0.1 label from
                // row 0 ends up at the bottom and the 10 label from row 4 at the top.
                val value: Float? = when (i) {
                    0 -> 0.1f
                    2 -> 1f
                    4 -> 10f
                    else -> null
                }
                val y = i.toFloat() * cellHeight
                val x = i.toFloat() * cellWidth
                // 0.1 is printed with one decimal and the others with none, then x is appended,
                // giving 0.1x, 1x and 10x; unlabelled rows keep an empty string.
                var generatedText = if (value != null) {
                    if (value == 0.1f) {
                        "%.1f".format(value)
                    } else {
                        "%.0f".format(value)
                    }
                } else {
                    ""
                }
                if (generatedText != "") {
                    generatedText = generatedText + "x"
                }
                // Unlabelled rows are dashed, 5 on and 10 off; labelled rows are solid.
                if (generatedText == "") {
                    drawScope.drawLine(
                        color = AppTheme.colors.gridLine,
                        start = Offset(0f, y),
                        end = Offset(width, y),
                        strokeWidth = 1f.dp.toPx(),
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(5f, 10f), 0f)
                    )
                } else {
                    // The 1x line starts 60 px in, leaving its label room at the left edge; the
                    // other lines span the full width.
                    val startX = if (generatedText == "1x") 60f else 0f
                    val strokeW = 1f
                    drawScope.drawLine(
                        color = AppTheme.colors.gridLine,
                        start = Offset(startX, y),
                        end = Offset(width, y),
                        strokeWidth = strokeW.dp.toPx()
                    )
                }
                if (x == 0f || x == width) {
                    drawScope.drawLine(
                        color = AppTheme.colors.gridLine,
                        start = Offset(x, 0f),
                        end = Offset(x, height),
                        strokeWidth = 1f.dp.toPx()
                    )
                }
                // Text is drawn at 24 px. yOffset moves the top label 30 px down and the bottom
                // label 10 px up, off the canvas edges; other rows sit 10 px below their flipped
                // line.
                paint.textSize = 24f
                var yOffset = 10
                if (generatedText == "10x") {
                    yOffset = 30
                } else if (generatedText == "0.1x") {
                    yOffset = -10
                }
                val textBounds = drawContext.canvas.nativeCanvas
                val textX = 12.sp.toPx()
                val textY = (height - y) + yOffset
                paint.textAlign = Paint.Align.CENTER
                // Empty strings are drawn too but show nothing; text is centred on x = 12 sp.
                textBounds.drawText(generatedText, textX, textY, paint)
                if (i == 4) {
                    break
                }
                i++
            }

            // Points are stored in a 0..255 space and scaled to the canvas
            val basePoints = pointsRef.element
            // Example: (255, 128) on a 400 × 200 canvas scales to (400, 100.39), drawn at y 99.61
            // after the flip.
            val scaledPoints = basePoints.map { point ->
                Offset(width * (point.x / 255f), height * (point.y / 255f))
            }
            val curvePath = Path()
            if (scaledPoints.isNotEmpty()) {
                val canvasSize = size
                // A single point adds no segment, so only its marker shows.
                if (scaledPoints.size >= 2) {
                    curvePath.moveTo(scaledPoints[0].x, canvasSize.height - scaledPoints[0].y)
                    val lastIndex = scaledPoints.size - 1
                    for (index in 0 until lastIndex) {
                        // At each end the missing neighbour is replaced by a point of the segment
                        // itself, so the first and last tangents are one-sided.
                        val previous = if (index == 0) scaledPoints[0] else scaledPoints[index - 1]
                        val current = scaledPoints[index]
                        val next = scaledPoints[index + 1]
                        val afterNext = if (index == scaledPoints.size - 2) {
                            scaledPoints[index + 1]
                        } else {
                            scaledPoints[index + 2]
                        }
                        // Example: previous (0,0), current (100,50), next (200,50), afterNext
                        // (300,0) give incoming (200,50) and control1 (125,56.25); outgoing
                        // (200,-50) gives control2 (175,56.25).
                        val incoming = next - previous
                        val outgoing = afterNext - current
                        // Control points from the neighbours, kept inside the segment's x range
                        var control1 = current + incoming / 8f
                        var control2 = next - outgoing / 8f
                        // Clamping keeps both control points within current.x..next.x, so the
                        // segment cannot reach past its end points in x.
                        if (control1.x > next.x) {
                            control1 = Offset(next.x, control1.y)
                        }
                        if (control2.x < current.x) {
                            control2 = Offset(current.x, control2.y)
                        }
                        // Y is flipped to canvas coordinates and every coordinate is clamped to
                        // the canvas, so overshooting control points flatten against the edge.
                        curvePath.cubicTo(
                            control1.x.coerceIn(0f, canvasSize.width),
                            (canvasSize.height - control1.y).coerceIn(0f, canvasSize.height),
                            control2.x.coerceIn(0f, canvasSize.width),
                            (canvasSize.height - control2.y).coerceIn(0f, canvasSize.height),
                            next.x.coerceIn(0f, canvasSize.width),
                            (canvasSize.height - next.y).coerceIn(0f, canvasSize.height)
                        )
                    }
                }
                drawPath(curvePath, AppTheme.colors.curve, style = Stroke(width = 4f))
            }
            for (index in 0 until scaledPoints.size) {
                val point = scaledPoints[index]
                val centerX = point.x
                val centerY = size.height - point.y
                // Each point gets an 8 dp P_2.c circle under a 6.5 dp fill; the fill stays P_2.c
                // for the selected index, giving a solid dot, and uses the theme point colour
                // otherwise.
                var pointColor = P_2.c
                drawCircle(pointColor, 8f.dp.toPx(), Offset(centerX, centerY))
                if (curveState.selectedIndex.value != index) {
                    pointColor = AppTheme.colors.point
                }
                drawCircle(pointColor, 6.5f.dp.toPx(), Offset(centerX, centerY))
            }

            val currentTime = progressState.value
            val duration = editorState.player.durationMs()
            val yValues = curveState.yValues
            val xValues = curveState.xValues
            val pendingPoint = curveState.pendingPoint
            val selectedIndex = curveState.selectedIndex
            // Maps the playhead into the 0..255 x space: 3000 ms of 12000 ms gives 63.75.
            val progress = (currentTime * 255.0 / duration).toFloat()
            val indexPair = curveState.neighborFinder.findNeighbors(progress)
            val prevIndex = indexPair.first
            val nextIndex = indexPair.second
            // The neighbour pair is used only when neither index is -1.
            if (prevIndex != -1 && nextIndex != -1) {
                val prevX = (xValues.get() as List<Float>)[prevIndex]
                val prevY = (yValues.get() as List<Float>)[prevIndex]
                val nextX = (xValues.get() as List<Float>)[nextIndex]
                val nextY = (yValues.get() as List<Float>)[nextIndex]
                // Straight-line interpolation between the neighbours: prev (50,100), next
                // (100,200) and progress 75 give curveY 150.
                val curveY = (progress - prevX) * (nextY - prevY) / (nextX - prevX) + prevY
                // Snap the selection to a neighbouring point when the playhead is close to it
                if (sqrt((prevX - progress).pow(2) + (prevY - curveY).pow(2)) < 5f) {
                    // prev is tested first, so when both are within 5 units the earlier point
                    // wins; clearing pendingPoint leaves CurvePointAction nothing to insert.
                    selectedIndex.value = prevIndex
                    pendingPoint.value = null
                } else if (sqrt((nextX - progress).pow(2) + (nextY - curveY).pow(2)) < 5f) {
                    selectedIndex.value = nextIndex
                    pendingPoint.value = null
                } else {
                    // With neither point near, the selection is cleared and the playhead's spot on
                    // the line becomes the point CurvePointAction kind 0 would insert.
                    selectedIndex.value = -1
                    pendingPoint.value = Pair(progress, curveY)
                }
            }
            // The playhead uses canvas width directly rather than the 0..255 space: 3000 of 12000
            // ms on a 400 px canvas draws at x 100.
            val dividerX = width * currentTime.toFloat() / duration.toFloat()
            drawScope.drawLine(
                color = P_2.c,
                start = Offset(dividerX, 0f),
                end = Offset(dividerX, height),
                strokeWidth = 1.5f.dp.toPx()
            )
        }
    }
}
