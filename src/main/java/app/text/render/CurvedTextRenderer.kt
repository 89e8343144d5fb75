/*
 * Lays out and paints a text draft onto a Canvas, either as straight multi-line text in a padded
 * rounded box or as one line bent along a circular arc. updateLayout splits and cases the text,
 * reads font metrics, picks straight or curved mode from the curve angle, and stores content size,
 * arc geometry and background bounds in mutable fields. draw calls it first and then reads those
 * fields. It centres the content box on the canvas plus the model offset, rotates and scales about
 * that centre, paints background layers, border and body, then stacks text layers: offset paths
 * with their shadows, shadows, borders and colour bodies.
 */
package app.text.render

import adjustment.TextDraftModel
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.os.Build
import android.text.TextPaint
import app.editor.model.ColorModel
import app.editor.model.GradientModel
import app.factories.GradientRef
import app.storage.FileManager
import com.draranor.editor.data.enums.BlendModes
import com.draranor.editor.data.enums.text.TextAlignmentType
import com.draranor.editor.data.enums.text.TextCaseType
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * Not a stateless helper: every draw rewrites the layout fields below, so values read between
 * draws reflect the most recent updateLayout.
 */
class CurvedTextRenderer(
    val textModel: TextDraftModel,
    typeface: Typeface,
) {

    /**
     * Set by updateLayout: false when the model's curve is exactly 0, true for any other value,
     * positive or negative.
     */
    var isCurved = false
    /**
     * 1 for a positive curve (arc over the top of the circle), -1 for a negative one (arc along
     * the bottom); stays 0 until the first curved layout.
     */
    var arcDirection = 0
    /**
     * layoutWidth and layoutHeight are written only in curved mode, where they become the packed
     * content size; straight mode leaves them at their last values.
     */
    var layoutHeight = 0f
    var layoutWidth = 0f
    /**
     * Width and height of the oval passed to Path.addArc. updateLayout sets both to the same
     * diameter, 2 * text width / angle in radians, so the arc is circular once computed.
     */
    var arcWidth = 100f
    var arcHeight = 100f
    /**
     * Angles follow Path.addArc: degrees clockwise from the positive x axis, with 270 pointing up
     * on the y-down canvas. updateLayout gives sweepAngle the curve's sign, so a negative curve
     * sweeps counter-clockwise.
     */
    var sweepAngle = 180f
    var startAngle = 180f

    /**
     * Extra downward shift added to the oval's top edge in curved mode; derived at the end of the
     * curved branch of updateLayout.
     */
    var baselineOffset = 0f
    /**
     * In curved mode this is the width of the joined text, floored at 0.001. In straight mode draw
     * overwrites it with the width of the line being drawn, so after a straight draw it holds the
     * last line's width.
     */
    var maxLineWidth = 0f
    var lineHeight = 0f

    // Services
    val textMetrics = LayoutMetrics(textModel)
    /**
     * Kotlin runs property initializers in declaration order, so textMetrics must stay above this
     * line. The factory receives this renderer before the fields declared below are initialized.
     */
    val paintFactory = TextPaintFactory(textModel, textMetrics, typeface,this)

    // State
    var bounds = RectF()
    /**
     * Content size packed into one Long: the raw bits of the width Float in the high 32 bits and
     * of the height Float in the low 32. Read back with Float.fromBits on shr 32 and on and
     * 0xffffffffL, as draw and createGradient do.
     */
    var contentDimensions: Long = 0L
    /**
     * Shared by applyFillPaint, applyOutlinePaint and applyLayerPaint, which write into whatever
     * Paint this holds. draw replaces it with a fresh Paint before the border and body passes, so
     * shaders and blend modes from the layers do not carry over.
     */
    var paint: Paint = Paint()
    var fontMetrics = Paint.FontMetrics()

    // Constants
    val paddingX = 20f
    val paddingY = 20f
    /**
     * Degrees-to-radians factor used for the curve angle; the rest of the class uses
     * Math.toRadians or Math.PI.
     */
    val degToRad = 0.0174533f

    /**
     * Straight-mode lines, rebuilt on every updateLayout by splitting on newline and applying the
     * case setting.
     */
    val textLines = mutableListOf<String>()
    /**
     * Curved-mode text: all lines joined with single spaces and cased. Only written in curved
     * mode; drawGradientTextOnPath always reads this field rather than a parameter.
     */
    var combinedText: String = ""

    companion object {
        /**
         * Entry point for rendering. It calls updateLayout itself, so callers only keep the model
         * current; everything happens between save and restore, so the caller's canvas transform
         * is left unchanged.
         */
        @JvmStatic
        fun draw(canvas: Canvas, renderer: CurvedTextRenderer) = with(renderer) {
            val activeTextModel = textModel
            val unitFactors = textMetrics

            // Recompute layout metrics before drawing
            updateLayout()

            canvas.save()
            val canvasMidX = canvas.width / 2
            val canvasMidY = canvas.height / 2
            // Unpacks contentDimensions; width 180 and height 60, for example, place the box so
            // its centre (90, 30) lands on the canvas centre plus the model offset.
            val contentWidth = Float.fromBits((contentDimensions shr 32).toInt())
            val contentHeight = Float.fromBits((contentDimensions and 0xffffffffL).toInt())

            canvas.translate(
                canvasMidX + activeTextModel.offset.value.first - contentWidth / 2f,
                canvasMidY + activeTextModel.offset.value.second - contentHeight / 2f
            )
            // Translate runs first, so the rotation and scale pivots are in content-box
            // coordinates (the box centre) rather than canvas coordinates; reordering these calls
            // would move the pivot.
            canvas.rotate(
                activeTextModel.rotation.value,
                contentWidth / 2f,
                contentHeight / 2f
            )
            canvas.scale(
                activeTextModel.scale.value,
                activeTextModel.scale.value,
                contentWidth / 2f,
                contentHeight / 2f
            )

            val contentModel = activeTextModel.textUIModel
            // Straight mode draws its background here from the bounds built in updateLayout;
            // curved mode recomputes bounds and repeats the same sequence further down.
            if (!isCurved) {
                // --- Background Layers ---
                val cornerRadius = unitFactors.baseUnit()
                // Layer offsets accumulate: each background layer is shifted by its own offset
                // plus all earlier ones, so offsets 4 and 6 put the rectangles 4 and 10 pixels
                // from bounds. Straight mode truncates the raw offsets, while curved mode passes
                // them through fractionUnit first.
                var accumX = 0
                var accumY = 0

                contentModel.labelShadowList.forEachIndexed { index, layerModel ->
                    applyLayerPaint(index)
                    accumX += layerModel.offsetX.toInt()
                    accumY += layerModel.offsetY.toInt()

                    val backgroundRect = RectF(
                        bounds.left + accumX,
                        bounds.top + accumY,
                        bounds.right + accumX,
                        bounds.bottom + accumY
                    )

                    // Paint.blendMode exists only from API 29, so older devices draw every layer
                    // with the default mode.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        paint.blendMode = LayoutMetrics.toBlendMode(layerModel.blendMode)
                    }
                    canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, paint)
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    paint.blendMode = LayoutMetrics.toBlendMode(BlendModes.NORMAL)
                }

                // --- Main Background Body ---
                paint = Paint()
                // applyFillPaint reads labelBorderModel, so this stroke pass draws the label
                // border in its colour or gradient, with a width from scaledUnit. With neither
                // colour nor gradient set, alpha 0 hides the stroke.
                applyFillPaint()
                paint.apply {
                    strokeWidth = unitFactors.scaledUnit(contentModel.labelBorderModel.width.toInt())
                    style = Paint.Style.STROKE
                }
                // Draw the stroke/border of the rounded box
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint)

                // applyOutlinePaint reads labelUIModel, so this fill pass paints the box body over
                // the inner half of the border stroke drawn just before it.
                paint = Paint()
                applyOutlinePaint()
                paint.apply {
                    strokeWidth = 0f
                    style = Paint.Style.FILL
                }
                // Draw the fill of the rounded box
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint)
            }

            // --- Text Drawing ---
            val factory = paintFactory
            // fontHeight is ascent plus descent without the extra top and bottom space; it is also
            // the base line step added after each straight line.
            val textAscent = abs(fontMetrics.ascent)
            val fontHeight = textAscent + abs(fontMetrics.descent)

            // Baseline of the first line inside the content box
            var textVerticalOffset = fontMetrics.let {
                // First baseline: full top-to-bottom height minus a quarter of fontHeight. With
                // top -33, bottom 9, ascent -30 and descent 8 this is 42 - 38 / 4 = 32.5.
                abs(it.top - it.bottom) - fontHeight / 4
            }

            // Curved mode draws the single joined string along one arc; every text layer gets its
            // own copy of textPath moved by that layer's offset.
            if (isCurved) {
                // 1. Setup Arc Path and Geometry
                val arcStartX =
                    Float.fromBits((contentDimensions shr 32).toInt()) / 2f - arcWidth / 2f
                // The oval's top edge starts at the first baseline plus baselineOffset, and the
                // oval is centred over the content box: content width 180 and arcWidth 254.6 give
                // a left edge of 90 - 127.3 = -37.3.
                var arcStartY = textVerticalOffset + baselineOffset
                var arcShift = 0f

                // A negative curve uses the bottom of the circle, so the oval is lifted by its
                // full height plus arcShift (ascent minus descent). arcShift is then added to
                // every vOffset below, pushing glyphs below the path by the same amount.
                if (arcDirection == -1) {
                    arcShift = abs(fontMetrics.ascent) - abs(fontMetrics.descent)
                    arcStartY = arcStartY - arcHeight - arcShift
                }

                // Recomputes bounds with the same formula as updateLayout, from layoutWidth and
                // layoutHeight, padding each side by paddingX or paddingY plus half the label
                // width or height.
                val padWidth =
                    paddingX + contentModel.labelUIModel.width.value / 2f
                val padHeight =
                    paddingY + contentModel.labelUIModel.height.value / 2f

                // Update bounds for curved text
                bounds = RectF(
                    -padWidth,
                    -padHeight,
                    layoutWidth + padWidth,
                    layoutHeight + padHeight
                )

                // --- Draw Background Layers (Curved) ---

                var accumX = 0
                var accumY = 0
                // Same accumulating layer offsets as straight mode, but each offset goes through
                // fractionUnit before truncation.
                contentModel.labelShadowList.forEachIndexed { index, layerModel ->
                    applyLayerPaint(index)
                    accumX += unitFactors.fractionUnit(layerModel.offsetX).toInt()
                    accumY += unitFactors.fractionUnit(layerModel.offsetY).toInt()

                    val layerRect = RectF(
                        bounds.left + accumX,
                        bounds.top + accumY,
                        bounds.right + accumX,
                        bounds.bottom + accumY
                    )

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        paint.blendMode = LayoutMetrics.toBlendMode(layerModel.blendMode)
                    }

                    canvas.drawRoundRect(
                        layerRect,
                        unitFactors.baseUnit(),
                        unitFactors.baseUnit(),
                        paint
                    )
                }

                // Same border-then-body order as straight mode, using the recomputed bounds.
                paint = Paint()
                applyFillPaint()
                paint.apply {
                    strokeWidth = unitFactors.scaledUnit(contentModel.labelBorderModel.width.toInt())
                    style = Paint.Style.STROKE
                }
                canvas.drawRoundRect(
                    bounds,
                    unitFactors.baseUnit(),
                    unitFactors.baseUnit(),
                    paint
                )

                paint = Paint()
                applyOutlinePaint()
                paint.apply {
                    strokeWidth = 0f
                    style = Paint.Style.FILL
                }
                canvas.drawRoundRect(
                    bounds,
                    unitFactors.baseUnit(),
                    unitFactors.baseUnit(),
                    paint
                )

                // 2. Build the Path
                val textPath = Path()
                // For a curve of 90 the arc runs from 225 to 315 degrees over the top of the
                // circle; for -90 it runs from 135 back to 45 along the bottom. Both go left to
                // right, so the text reads normally.
                textPath.addArc(
                    RectF(
                        arcStartX,
                        arcStartY,
                        arcStartX + arcWidth,
                        arcStartY + arcHeight
                    ),
                    startAngle,
                    sweepAngle
                )

                val rawText = combinedText

                // 3. Draw Offset Paths (Stroke/Offset Effects)
                for (pathModel in contentModel.offsetPathList) {
                    // Each offset path starts from its own offset and adds the offsets of all its
                    // shadows, so the first shadow is drawn furthest out.
                    var totalX = unitFactors.fractionUnit(pathModel.offsetX.toFloat())
                    var totalY = unitFactors.fractionUnit(pathModel.offsetY)

                    // Accumulate the offsets of all shadows of this path
                    val shadows = pathModel.shadowList
                    for (shadow in shadows) {
                        totalX += unitFactors.fractionUnit(shadow.offsetX)
                        totalY += unitFactors.fractionUnit(shadow.offsetY)
                    }
                    // Draw each shadow, then remove its offset from the running total
                    for (shadow in shadows) {
                        // Each shadow paint measures the whole string itself, so layers with
                        // different sizes get their own horizontal and vertical offsets from
                        // LayoutMetrics.
                        val shadowPaint = factory.createShadowPaint(shadow)
                        val alignX = LayoutMetrics.halfDifference(
                            shadowPaint.measureText(rawText),
                            maxLineWidth
                        )
                        val alignY =
                            LayoutMetrics.centerOffset(textHeight(shadowPaint), lineHeight)
                        val shadowPath = Path().apply {
                            addPath(textPath)
                            offset(totalX, totalY)
                        }
                        canvas.drawTextOnPath(
                            rawText,
                            shadowPath,
                            alignX,
                            alignY + arcShift,
                            shadowPaint
                        )

                        // Removing this shadow's offset after drawing puts shadow k at the base
                        // offset plus the offsets of shadows k and later: with base 0 and offsets
                        // 5 and 3, the shadows land at 8 and 3 and the path text at 0.
                        totalX -= unitFactors.fractionUnit(shadow.offsetX)
                        totalY -= unitFactors.fractionUnit(shadow.offsetY)
                    }

                    // Draw Main Offset Text
                    val offsetPaint = factory.createStrokePaint(pathModel)
                    // After the shadow loop totalX and totalY are back to the path's own offset,
                    // so the main offset text carries no shadow displacement.
                    val alignX =
                        LayoutMetrics.halfDifference(
                            offsetPaint.measureText(rawText),
                            maxLineWidth
                        )
                    val alignY = LayoutMetrics.centerOffset(
                        textHeight(offsetPaint),
                        lineHeight
                    )

                    val drawPath = Path().apply {
                        addPath(textPath)
                        offset(totalX, totalY)
                    }

                    // A non-empty cycleColor switches to per-character colouring that stretches
                    // the text over the whole path; an empty list draws with the paint as the
                    // factory built it.
                    if (pathModel.cycleColor.isNotEmpty()) {
                        drawGradientTextOnPath(
                            drawPath, canvas, alignX,
                            alignY + arcShift, offsetPaint, pathModel.cycleColor
                        )
                    } else {
                        canvas.drawTextOnPath(
                            rawText,
                            drawPath,
                            alignX,
                            alignY + arcShift,
                            offsetPaint
                        )
                    }
                }

                // 4. Draw Standard Text Effects
                var shadowOffsetX = 0f
                // Text shadows use the same running-total scheme as the offset-path shadows,
                // starting from zero instead of a base offset.
                var shadowOffsetY = 0f
                val rawText2 = combinedText

                // Calculate accumulated shadow offset for standard text
                for (layer in contentModel.shadows) {
                    shadowOffsetX += unitFactors.fractionUnit(layer.offsetX)
                    shadowOffsetY += unitFactors.fractionUnit(layer.offsetY)
                }

                // Every shadow is drawn before any border or colour body, so all of them end up
                // underneath.
                for (layer in contentModel.shadows) {
                    val layerPaint = factory.createShadowPaint(layer)
                    val alignX = LayoutMetrics.halfDifference(
                        layerPaint.measureText(rawText2),
                        maxLineWidth
                    )
                    val alignY =
                        LayoutMetrics.centerOffset(textHeight(layerPaint), lineHeight)
                    val layerPath = Path().apply {
                        addPath(textPath)
                        offset(shadowOffsetX, shadowOffsetY)
                    }
                    canvas.drawTextOnPath(
                        rawText2,
                        layerPath,
                        alignX,
                        alignY + arcShift,
                        layerPaint
                    )

                    shadowOffsetX -= unitFactors.fractionUnit(layer.offsetX)
                    shadowOffsetY -= unitFactors.fractionUnit(layer.offsetY)
                }

                // 4. Draw Border Effects
                val rawText3 = combinedText

                // Borders have a single offset each and no running total; they draw over shadows
                // and under the colour bodies.
                for (borderModel in contentModel.borderModels) {
                    val borderPaint = factory.createBorderPaint(borderModel)
                    val totalX = unitFactors.fractionUnit(borderModel.offsetX)
                    val totalY = unitFactors.fractionUnit(borderModel.offsetY)

                    val alignX = LayoutMetrics.halfDifference(
                        borderPaint.measureText(rawText3),
                        maxLineWidth
                    )
                    val alignY =
                        LayoutMetrics.centerOffset(textHeight(borderPaint), lineHeight)

                    val drawPath = Path().apply {
                        addPath(textPath)
                        offset(totalX, totalY)
                    }

                    if (borderModel.cycleColor.isNotEmpty()) {
                        drawGradientTextOnPath(
                            drawPath,
                            canvas,
                            alignX,
                            alignY + arcShift,
                            borderPaint,
                            borderModel.cycleColor
                        )
                    } else {
                        canvas.drawTextOnPath(
                            rawText3,
                            drawPath,
                            alignX,
                            alignY + arcShift,
                            borderPaint
                        )
                    }
                }

                // 5. Draw Main Text Body
                val rawText4 = combinedText
                // Colour bodies are drawn last and sit on top; with several entries each later one
                // covers earlier ones where they overlap.
                for (colorModel in contentModel.textColorModels) {
                    val paintColor = factory.createTextPaint(colorModel)
                    val totalX = unitFactors.fractionUnit(colorModel.offsetX)
                    val totalY = unitFactors.fractionUnit(colorModel.offsetY)

                    val alignX = LayoutMetrics.halfDifference(
                        paintColor.measureText(rawText4),
                        maxLineWidth
                    )
                    val alignY =
                        LayoutMetrics.centerOffset(textHeight(paintColor), lineHeight)

                    val drawPath = Path().apply {
                        addPath(textPath)
                        offset(totalX, totalY)
                    }

                    if (colorModel.cycleColor.isNotEmpty()) {
                        drawGradientTextOnPath(
                            drawPath,
                            canvas,
                            alignX,
                            alignY + arcShift,
                            paintColor,
                            colorModel.cycleColor
                        )
                    } else {
                        canvas.drawTextOnPath(
                            rawText4,
                            drawPath,
                            alignX,
                            alignY + arcShift,
                            paintColor
                        )
                    }
                }

            } else {
                // --- Linear Text ---

                // Draw all lines
                for (line in textLines) {
                    // Straight mode finishes every layer of a line before starting the next, so a
                    // later line's shadows can fall over an earlier line's text.
                    val lineWidth = factory.basePaint.measureText(line)
                    val totalW = Float.fromBits((contentDimensions shr 32).toInt())

                    // Calculate Horizontal Alignment
                    val aligned = when (contentModel.textAdjustmentModel.textAlignment.value) {
                        // Alignment is measured against the widest line: a 100-wide line in a
                        // 160-wide box starts at 30 when centred and 60 when right-aligned; any
                        // other alignment starts at 0.
                        TextAlignmentType.CENTER -> (totalW - lineWidth) / 2f
                        TextAlignmentType.RIGHT -> max(totalW - lineWidth, 0f)
                        else -> 0f
                    }
                    // Width of the current line, used to align the effect layers
                    maxLineWidth = factory.basePaint.measureText(line)

                    // 2. Draw Offset Paths
                    for (pathModel in contentModel.offsetPathList) {
                        // Start with the base model offset
                        var totalX = unitFactors.fractionUnit(pathModel.offsetX.toFloat())
                        // Same running-total shadow scheme as curved mode, but positions go to
                        // drawText as x and baseline y, with textVerticalOffset giving the current
                        // line's baseline.
                        var totalY = unitFactors.fractionUnit(pathModel.offsetY)

                        val shadows = pathModel.shadowList
                        for (shadow in shadows) {
                            totalX += unitFactors.fractionUnit(shadow.offsetX)
                            totalY += unitFactors.fractionUnit(shadow.offsetY)
                        }
                        for (shadow in shadows) {
                            val shadowPaint = factory.createShadowPaint(shadow)
                            canvas.drawText(
                                line,
                                aligned + (LayoutMetrics.halfDifference(
                                    shadowPaint.measureText(line),
                                    maxLineWidth
                                ) + totalX),
                                LayoutMetrics.centerOffset(textHeight(shadowPaint), lineHeight) + totalY + textVerticalOffset,
                                shadowPaint
                            )

                            totalX -= unitFactors.fractionUnit(shadow.offsetX)
                            totalY -= unitFactors.fractionUnit(shadow.offsetY)
                        }

                        // The x passed below is the line's alignment plus the LayoutMetrics offset
                        // plus the path's own offset.
                        val offsetPaint = factory.createStrokePaint(pathModel)
                        val alignX =
                            LayoutMetrics.halfDifference(
                                offsetPaint.measureText(line),
                                maxLineWidth
                            ) + totalX
                        val alignY =
                            LayoutMetrics.centerOffset(
                                textHeight(offsetPaint),
                                lineHeight
                            ) + totalY

                        // drawGradientText keeps natural character widths, unlike the path
                        // version, which stretches text over the arc.
                        if (pathModel.cycleColor.isNotEmpty()) {
                            drawGradientText(
                                canvas,
                                line,
                                aligned + alignX,
                                alignY + textVerticalOffset,
                                offsetPaint,
                                pathModel.cycleColor
                            )
                        } else {
                            canvas.drawText(
                                line,
                                aligned + alignX,
                                alignY + textVerticalOffset,
                                offsetPaint
                            )
                        }
                    }

                    // 3. Draw Shadows

                    var shadowX = 0f
                    var shadowY = 0f
                    // Shadow totals restart at zero for every line.
                    for (layer in contentModel.shadows) {
                        shadowX += unitFactors.fractionUnit(layer.offsetX)
                        shadowY += unitFactors.fractionUnit(layer.offsetY)
                    }

                    for (layer in contentModel.shadows) {
                        val layerPaint = factory.createShadowPaint(layer)
                        canvas.drawText(
                            line,
                            aligned + (LayoutMetrics.halfDifference(
                                layerPaint.measureText(line),
                                maxLineWidth
                            ) + shadowX),
                            LayoutMetrics.centerOffset(textHeight(layerPaint), lineHeight) + shadowY + textVerticalOffset,
                            layerPaint
                        )

                        shadowX -= unitFactors.fractionUnit(layer.offsetX)
                        shadowY -= unitFactors.fractionUnit(layer.offsetY)
                    }

                    // 4. Draw Borders
                    for (borderModel in contentModel.borderModels) {
                        // Borders use their model offset through fractionUnit directly, with no
                        // running total.
                        val borderPaint = factory.createBorderPaint(borderModel)

                        val alignX = (LayoutMetrics.halfDifference(
                            borderPaint.measureText(line),
                            maxLineWidth
                        ) + unitFactors.fractionUnit(
                            borderModel.offsetX
                        ))

                        val alignY =
                            LayoutMetrics.centerOffset(
                                textHeight(borderPaint),
                                lineHeight
                            ) + unitFactors.fractionUnit(
                                borderModel.offsetY
                            )

                        if (borderModel.cycleColor.isNotEmpty()) {
                            drawGradientText(
                                canvas,
                                line,
                                aligned + alignX,
                                alignY + textVerticalOffset,
                                borderPaint,
                                borderModel.cycleColor
                            )
                        } else {
                            canvas.drawText(
                                line,
                                aligned + alignX,
                                alignY + textVerticalOffset,
                                borderPaint
                            )
                        }
                    }

                    // 5. Draw Main Text
                    for (colorModel in contentModel.textColorModels) {
                        // Same colour-body layering as curved mode, drawn after this line's
                        // borders.
                        val paintColor = factory.createTextPaint(colorModel)

                        val alignX = (LayoutMetrics.halfDifference(
                            paintColor.measureText(line),
                            maxLineWidth
                        ) + unitFactors.fractionUnit(
                            colorModel.offsetX
                        ))
                        val alignY = (LayoutMetrics.centerOffset(
                            textHeight(paintColor),
                            lineHeight
                        ) + unitFactors.fractionUnit(colorModel.offsetY))

                        if (colorModel.cycleColor.isNotEmpty()) {
                            drawGradientText(
                                canvas,
                                line,
                                aligned + alignX,
                                alignY + textVerticalOffset,
                                paintColor,
                                colorModel.cycleColor
                            )
                        } else {
                            canvas.drawText(
                                line,
                                aligned + alignX,
                                alignY + textVerticalOffset,
                                paintColor
                            )
                        }
                    }

                    // Increment baseline for next line

                    textVerticalOffset += max(textMetrics.letterSpacing(), 1f) * fontHeight
                }
            }
            // Undoes the translate, rotate and scale applied at the start of draw.
            canvas.restore()
        }


        /**
         * Draws one character at a time at its own measured width, taking colours in turn and
         * wrapping: with 3 colours the fourth character reuses the first. colors must be non-empty
         * because the index is taken modulo its size; every caller checks this first. The paint
         * keeps the last colour afterward.
         */
        @JvmStatic
        fun drawGradientText(
            canvas: Canvas,
            text: String,
            x: Float,
            y: Float,
            paint: TextPaint,
            colors: List<ColorModel>
        ) {
            var currentX = x
            val colorCount = colors.size

            // Draw the text one character at a time, cycling through the colors
            for (i in text.indices) {
                val charString = text[i].toString()

                val charWidth = paint.measureText(charString)

                val colorValue = colors[i % colorCount].value.toInt()
                paint.color = colorValue

                canvas.drawText(charString, currentX, y, paint)

                // Advance X by the width of the letter just drawn
                currentX += charWidth
            }
        }

        /**
         * Ascent is negative and descent positive in Android font metrics, so this is their
         * combined magnitude: ascent -30 and descent 8 give 38.
         */
        @JvmStatic
        fun textHeight(paint: TextPaint): Float =
            abs(paint.fontMetrics.ascent - paint.fontMetrics.descent)
    }

    /**
     * Spreads combinedText evenly over the full path length, whatever its natural width, drawing
     * each character on its own sub-path cut out by PathMeasure.getSegment.
     */
    fun drawGradientTextOnPath(
        path: Path, canvas: Canvas, x: Float, y: Float,
        paint: TextPaint, colors: List<ColorModel>
    ) {
        // Left alignment on the shared paint makes each character start at its segment's start
        // plus x.
        paint.textAlign = Paint.Align.LEFT
        val totalWidth = paint.measureText(combinedText)
        // Ratio between the path length and the width of the text
        val pathLength = PathMeasure(path, false).let { it.length / totalWidth }
        // pathLength is a ratio, not a length: a path 300 long and text 150 wide give 2, so a
        // 10-wide first character occupies path distances 0 to 20.
        var distanceAlong = 0f
        val colorCount = colors.size

        combinedText.forEachIndexed { charIndex, char ->
            val charWidth = paint.measureText(char.toString())
            // Same wrapping colour index as drawGradientText; colors must not be empty.
            paint.color = colors[charIndex % colorCount].value.toInt()

            canvas.drawTextOnPath(
                char.toString(),
                Path().also { seg ->
                    PathMeasure(path, false).getSegment(
                        distanceAlong * pathLength,
                        (distanceAlong + charWidth) * pathLength,
                        seg,
                        true
                    )
                },
                x, y, paint
            )
            // Distance advances in text units; the ratio converts it to path units when the next
            // segment is cut.
            distanceAlong += charWidth
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Paint Helpers
    // ---------------------------------------------------------------------------------------------

    fun applyFillPaint() = with(textModel) {
        // Colour models use id -1 for unset. A solid colour wins over a gradient here, and alpha
        // maps a 0 to 100 percentage onto 0 to 255, so 50 gives 127. With neither set, alpha 0
        // hides the stroke.
        if (this.textUIModel.labelBorderModel.color.id != -1) {
            paint.color = this.textUIModel.labelBorderModel.color.value.toInt()
            paint.alpha =
                (this.textUIModel.labelBorderModel.alpha / 100 * 255).toInt()
        } else if (this.textUIModel.labelBorderModel.gradientColor.id != -1) {
            paint.shader = createGradient(this.textUIModel.labelBorderModel.gradientColor)
            paint.alpha =
                (this.textUIModel.labelBorderModel.alpha / 100 * 255).toInt()
        } else {
            paint.alpha = 0
        }
    }

    /**
     * Unlike applyFillPaint, a gradient wins over a solid colour here; opacity comes from
     * labelUIModel.opacity on the same percentage scale.
     */
    fun applyOutlinePaint() = with(textModel) {
        // Check for Gradient
        if (this.textUIModel.labelUIModel.gradientColor.value.id != -1) {
            paint.shader = createGradient(this.textUIModel.labelUIModel.gradientColor.value)
            paint.alpha =
                (this.textUIModel.labelUIModel.opacity.value / 100 * 255).toInt()
            // Check for Solid Color
        } else if (this.textUIModel.labelUIModel.color.value.id != -1) {
            paint.color = this.textUIModel.labelUIModel.color.value.value.toInt()
            paint.alpha =
                (this.textUIModel.labelUIModel.opacity.value / 100 * 255).toInt()
            // Default
        } else {
            paint.alpha = 0
        }
    }

    /**
     * Works on the current paint field rather than a new Paint, so earlier state such as style
     * carries into each layer. Opacity is used directly as the 0 to 255 alpha, unlike the
     * percentage used by the label helpers.
     */
    fun applyLayerPaint(layerIndex: Int) = with(textModel) {
        val layer = this.textUIModel.labelShadowList[layerIndex]
        if (layer.gradientColor.id != -1) {
            paint.shader = createGradient(layer.gradientColor)
            paint.alpha = layer.opacity.toInt()
        } else if (layer.color.id != -1) {
            // Clears any shader left by an earlier gradient layer, since a shader would override
            // the solid colour.
            paint.shader = null
            paint.color = layer.color.value.toInt()
            paint.alpha = layer.opacity.toInt()
        } else {
            paint.alpha = 0
        }
    }

    /**
     * Builds a LinearGradient from the origin of the content box toward a point set by the angle,
     * scaled separately by content width and height. Android's LinearGradient needs at least two
     * colours, with one stop per colour.
     */
    fun createGradient(gradient: GradientModel): LinearGradient {
        val model = gradient

        // 1. Prepare Colors and Stops
        val colorSize = model.colors.size
        // Stops are spaced evenly: three colours give 0, 0.5 and 1.
        val colorInts = IntArray(colorSize) { i ->
            model.colors[i].toLong().toInt()
        }

        // Generate stops (0.0 to 1.0)
        val colorStops = FloatArray(colorInts.size) { i ->
            i / (model.colors.size - 1.0f)
        }

        // 2. Calculate Start and End Points
        val angleRad = Math.toRadians(model.angle.toDouble())

        // Calculate the endpoint based on angle and content size
        val endX = (Float.fromBits((contentDimensions shr 32).toInt()) * cos(angleRad)).toFloat()
        // Angle 0 ends at (width, 0), a horizontal gradient across the box; 90 ends at about (0,
        // height), a vertical one. The size comes from the most recent updateLayout.
        val endY = (Float.fromBits((contentDimensions and 0xffffffffL).toInt()) * sin(angleRad)).toFloat()

        return LinearGradient(
            0f, 0f, // Start Point (0,0)
            endX, endY,
            colorInts,
            colorStops,
            Shader.TileMode.CLAMP
        )
    }

    /**
     * An empty model text is replaced by a placeholder, so the layout never measures an empty
     * string.
     */
    fun getText(): String {
        if (textModel.textUIModel.text.value == "") {
            return "Enter Text"
        }
        return textModel.textUIModel.text.value
    }

    // Reuses the bitmap cached on the model and loads it only when missing
    fun createTextureShader(model: GradientRef): BitmapShader {
        // The cached object is cast to Bitmap, so cachedBitmap must only hold a Bitmap. A freshly
        // loaded bitmap is stored back on the model for later calls.
        val cache = model.cachedBitmap

        val bitmap =
            if (cache != null) {
                (cache as Bitmap)
            } else {
                FileManager.loadBitmap(model.folderPath, model.fileName).also {
                    model.cachedBitmap = it

                }
            }
        // REPEAT on both axes tiles the bitmap across whatever the paint fills.
        return BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
    }

    /**
     * Recomputes every layout field from the model. Straight mode needs only the lines, font
     * metrics and packed size; curved mode adds the arc geometry. Bounds are rebuilt at the end in
     * both modes.
     */
    fun updateLayout() {
        // 1. Pre-process text lines
        // Clear existing data to prevent stale content from previous layouts
        textLines.clear()
        // Only newline starts a new line; nothing wraps here, so the widest line sets the
        // straight-mode content width.
        getText().split("\n").forEach { rawLine ->
            // Apply text case and add to our list
            textLines.add(applyTextCase(rawLine))
        }

        // 2. Calculate Font Metrics
        // These are crucial for baseline positioning (Height) and vertical alignment
        val fontMetricsResult = paintFactory.basePaint.run {
            fontMetrics
        }.also { fontMetrics = it }

        // Height of one line of text (ascent + descent)
        val singleLineH =
            abs(fontMetricsResult.ascent - fontMetricsResult.descent)
        // Floors lineHeight at 0.001 so a zero-height font still gives a positive value.
        lineHeight = if (singleLineH < 0.001f) 0.001f else singleLineH


        // 3. Determine Layout Mode based on Transform
        val currentAngle = textModel.textUIModel.textAdjustmentModel.curve.value
        // Only an exact 0 counts as straight; any non-zero curve, however small, switches to the
        // arc layout.
        val isStraight = 0f == currentAngle

        if (isStraight) {
            isCurved = false
            // Straight logic is handled dynamically in 'draw'

        } else {
            // --- CURVED MODE ---
            val absAngle: Float
            // absAngle is the curve's magnitude in degrees; the sign only chooses arcDirection.
            if (currentAngle > 0f) {
                arcDirection = 1
                absAngle = currentAngle
                isCurved = true
            } else {
                arcDirection = -1
                absAngle = -currentAngle
                isCurved = true
            }
            // The start angle centres the sweep: a curve of 90 is centred on 270 (top), one of -90
            // on 90 (bottom).
            startAngle = if (arcDirection == 1) {
                270f - absAngle / 2f
            } else {
                90f + absAngle / 2f
            }
            sweepAngle = currentAngle

            // --- 2. Measure Text Width ---
            // Handling text cases locally
            combinedText = applyTextCase(getText().split("\n").joinToString(" "))

            // Worked example for curve 90 and text width 200: angle 1.5708 rad, radius 127.3,
            // arcWidth and arcHeight 254.6, sagitta 127.3 * (1 - cos 0.785) = 37.3, chord 2 *
            // 127.3 * sin 0.785 = 180.
            val measuredWidth = paintFactory.basePaint.measureText(combinedText)
            // Ensure non-zero width to prevent division by zero errors
            maxLineWidth = if (measuredWidth < 0.001f) 0.001f else measuredWidth

            // --- 3. Calculate Curvature Geometry ---
            val absAngleRad = degToRad * absAngle

            // Radius of the arc the text follows
            val radius = maxLineWidth / absAngleRad

            // Arc Width
            arcWidth = 2f * (maxLineWidth / absAngleRad)

            // Arc Height
            arcHeight = 2f * (maxLineWidth / absAngleRad)

            // Sagitta of the arc
            val baseShift = radius - (radius * cos((absAngleRad / 2.0)).toFloat())

            // Extra height for large angles (>180)
            var verticalShift = 0f
            // Past 180 degrees the extra height grows linearly with the angle: 270 adds half a
            // lineHeight, 360 a full one.
            if (absAngle > 180f) {
                verticalShift = lineHeight * (absAngleRad - Math.PI).toFloat() / Math.PI.toFloat()
            }

            // 4. Calculate Total Layout Dimensions

            // Width: chord length of the arc, widened by the line height
            val newWidth =
                radius * sin(min(absAngleRad.toDouble(), Math.PI) / 2.0).toFloat() * 2f
            // Both the chord and the added line-height term stop growing at 180 degrees; for 90
            // the term adds exactly one lineHeight, so the example width is 180 + lineHeight.
            layoutWidth = newWidth + (lineHeight * min(
                absAngleRad,
                Math.PI.toFloat()
            ) / (Math.PI.toFloat() / 2f))

            // Height: Arc Rise + Text Height + Extra Wave offset
            layoutHeight = baseShift + verticalShift + abs(
                fontMetrics.top - fontMetrics.bottom
            )

            // Baseline Offset Logic
            // Negative direction shifts baseline to accommodate the arc hanging from the top
            baselineOffset = if (arcDirection == -1) {
                // A negative curve moves the baseline down by three quarters of the extra height
                // plus the sagitta; a positive one only by a quarter of the extra height, which is
                // 0 up to 180 degrees.
                verticalShift / 4f + ((verticalShift / 2f) + baseShift)
            } else {
                verticalShift / 4f
            }
        }

        // Packs the size so draw and createGradient can read width and height back with
        // Float.fromBits.
        if (isCurved) {
            contentDimensions = (layoutWidth.toRawBits().toLong() shl 32) or
                    (layoutHeight.toRawBits().toLong() and 0xffffffffL)
        } else {
            // A local that shadows the maxLineWidth field; straight layout leaves the field alone,
            // and draw rewrites it per line.
            var maxLineWidth = 0f
            textLines.forEach { line ->
                maxLineWidth = max(paintFactory.basePaint.measureText(line), maxLineWidth)
            }
            val lineCount = textLines.size

            // Example: 3 lines with ascent -30, descent 8, top -33, bottom 9 and letterSpacing 0.5
            // give a gap of 38 and a height of 2 * 38 + 42 = 118; draw steps the baseline by the
            // same gap.
            val standardSpacing = abs(fontMetrics.ascent) + abs(fontMetrics.descent) // 1 Line
            val letterSpacing = textMetrics.letterSpacing()

            // Multiplier logic for spacing between lines.
            // Note: If letterSpacing is small (e.g. 0.1), we enforce an absolute minimum gap (standardSpacing).
            // If letterSpacing is large (e.g. 2.0), we stretch it beyond 1 line height.
            val lineGap = max(letterSpacing, 1f) * standardSpacing

            // Total Height = (Number of Gaps * Gap Size) + full font height (top to bottom)
            val textHeight = ((lineCount - 1) * lineGap) + (abs(fontMetrics.top - fontMetrics.bottom))

            contentDimensions = (maxLineWidth.toRawBits().toLong() shl 32) or
                    (textHeight.toRawBits().toLong() and 0xffffffffL)
        }
        // 5. Background Bounds
        val backgroundPaddingX = textModel.textUIModel.labelUIModel.width.value
        // Bounds extend past the content on each side by paddingX or paddingY plus half the label
        // width or height: content width 100 and label width 40 give left -40 and right 140.
        val left = -(paddingX + backgroundPaddingX / 2f)
        val top = -(paddingY + textModel.textUIModel.labelUIModel.height.value / 2f)
        val right =
            Float.fromBits((contentDimensions shr 32).toInt()) + paddingX + textModel.textUIModel.labelUIModel.width.value / 2f
        val bottom =
            Float.fromBits((contentDimensions and 0xffffffffL).toInt()) + paddingY + textModel.textUIModel.labelUIModel.height.value / 2f
        bounds = RectF(left, top, right, bottom)
    }

    /**
     * Only the first character of the whole string is capitalised and the rest lower-cased, so
     * "hELLO wORLD" becomes "Hello world". Straight mode calls this per line, giving each line its
     * own capital; curved mode calls it once on the joined text. Other case types return the text
     * unchanged.
     */
    fun applyTextCase(text: String): String {
        return when (textModel.textUIModel.textAdjustmentModel.textWithCase.value) {
            TextCaseType.UPPERCASE -> text.uppercase()
            TextCaseType.LOWERCASE -> text.lowercase()
            TextCaseType.CAPITALIZE -> {
                var newText = text.lowercase()
                if (newText.isNotEmpty()) {
                    val newText1 = StringBuilder()
                    val firstChar = newText[0]
                    var firstCharStr = firstChar.toString()

                    if (firstChar.isLowerCase()) {
                        firstCharStr = firstChar.toString().uppercase()

                        // Some characters upper-case to more than one char, such as 'ß' to "SS";
                        // the first is kept upper-case and the rest lower-cased, giving "Ss".
                        if (firstCharStr.length > 1) {
                            // Edge case: Best not to title case the first char in this situation
                            //  so as not to lose any of the returned string
                            if (firstChar != '\u0149') {
                                // Use the returned string instead of the character to maintain
                                //  the remainder of the string.
                                val firstCharArray = firstCharStr.toCharArray()

                                firstCharStr =
                                    firstCharArray[0].toString() + firstCharArray.copyOfRange(
                                        1,
                                        firstCharArray.size
                                    )
                                        .concatToString().lowercase()
                            }
                        } else {
                            // If the uppercase first character is the same as the original
                            //  then try with a title case character.
                            if (firstCharStr == firstChar.toString().uppercase()) {
                                // titlecaseChar differs from upper case for digraph letters,
                                // turning 'ǆ' into 'ǅ' rather than 'Ǆ'.
                                firstCharStr = firstChar.titlecaseChar().toString()
                            }
                        }
                    }

                    // Rebuilds the string from the converted first character and the already
                    // lower-cased remainder.
                    newText1.apply {
                        append(firstCharStr)
                        append(newText.substring(1))
                    }.toString().also { newText = it }
                }
                newText
            }

            else -> text
        }
    }


}
