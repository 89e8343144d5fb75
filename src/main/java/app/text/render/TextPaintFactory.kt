/*
 * Builds Android TextPaint objects for one text layer. A shared base paint is copied into separate
 * fill, offset-path, border and shadow paints, and each applies its model's scale, color source,
 * blur, opacity and blend mode. Sizes come from LayoutMetrics, and gradients and textures come
 * from CurvedTextRenderer.
 */
package app.text.render

import adjustment.TextDraftModel
import android.graphics.BlurMaskFilter
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.text.TextPaint
import app.editor.text.BorderModel
import app.editor.text.OffsetPathModel
import app.editor.text.ShadowModel
import app.editor.text.TextColorModel

class TextPaintFactory(
    textLayer: TextDraftModel,
    private val metrics: LayoutMetrics,
    typeface: Typeface,
    private val shaders: CurvedTextRenderer
) {
    /**
     * Built once at construction. Every create method copies it with set(), so later edits to the
     * layer do not reach this base.
     */
    val basePaint: TextPaint = TextPaint().apply {
        this.typeface = typeface
        textSize = metrics.fourUnits()
        // Character spacing comes from characterSpacer, scaled by font size over 24 like the
        // metrics helpers. Android reads this value in ems.
        letterSpacing = (metrics.textLayer.textUIModel.textFontSize.value * (metrics.textLayer.textUIModel.textAdjustmentModel.characterSpacer.value/100)) / 24f
        isAntiAlias = true
        isDither = true
        style = Paint.Style.FILL
        // Stays transparent until a create method sets a color or shader.
        color = Color.TRANSPARENT
        // Underline goes into the base flags so every derived paint inherits it.
        if (textLayer.textUIModel.textAdjustmentModel.isUnderline.value)
            flags = flags or Paint.UNDERLINE_TEXT_FLAG

    }
    fun createTextPaint(textColorModel: TextColorModel) : TextPaint{
         return  TextPaint().apply {
            set(basePaint)
            // Vertical scale is applied through text size, so font size 24 and verticalScale 150
            // give 96 × 1.5 = 144.
            textSize = metrics.fourUnits() * (textColorModel.verticalScale/100.toFloat())
            // Horizontal scale is divided by the vertical one because textSize already carries the
            // vertical factor. Vertical 200 and horizontal 100 give scaleX 0.5, which keeps the
            // original width. A verticalScale of 0 gives text size 0 and a non-finite scaleX.
            textScaleX = (textColorModel.horizontalScale/ 100.toFloat()) / (textColorModel.verticalScale/100.toFloat())
            val color = textColorModel.color
            val cycleColor = textColorModel.cycleColor
            val gradient = textColorModel.gradientColor
            // Color sources are checked in this order: a solid color whose id is not -1, then
            // cycle colors, then a gradient, then a texture, and finally white.
            if (color.id != -1){
                this.color = color.value.toInt()
            }else if (cycleColor.isNotEmpty()){
                // cycle colors set no color or shader here
            }
            else if(gradient.id != -1){
                shader = shaders.createGradient(gradient)
            }else{
                val texture = textColorModel.texture
                if(texture.id != -1)
                    shader = shaders.createTextureShader(texture)
                else
                    this.color = 0xFFFFFF
            }
            if(textColorModel.radius>0f){
                // The blur radius goes through thirdUnit, so it grows with font size.
                maskFilter = BlurMaskFilter(metrics.thirdUnit(textColorModel.radius),BlurMaskFilter.Blur.NORMAL)
            }
            // Runs after the color branch and converts a 0–100 percent to 0–255, so 50 gives 127.
            // It also supplies the alpha for the 0xFFFFFF fallback, which carries none of its own.
            alpha = ( textColorModel.alpha.toInt() * 255f / 100).toInt()
            // Blend mode is set only on API 29 and later. Older devices keep the paint's default
            // blending.
            if(Build.VERSION.SDK_INT >= 29){
                this.blendMode = LayoutMetrics.toBlendMode(textColorModel.blendMode)
            }
        }
    }
    /**
     * Uses the same color order as the fill paint, but fills and strokes, so each glyph grows
     * outward by strokeWidth.
     */
    fun createStrokePaint(offsetPathModel: OffsetPathModel) : TextPaint{
        return TextPaint().apply{
            set(basePaint)
            textSize = metrics.fourUnits() * (offsetPathModel.verticalScale/100.toFloat())
            textScaleX = (offsetPathModel.horizontalScale/100.toFloat()) / (offsetPathModel.verticalScale/100.toFloat())
            // Width is truncated to Int before scaling, so 2.7 acts as 2.
            strokeWidth = metrics.scaledUnit(offsetPathModel.width.toInt())
            style = Paint.Style.FILL_AND_STROKE
            val color = offsetPathModel.color
            val cycleColor = offsetPathModel.cycleColor
            val gradient = offsetPathModel.gradientColor
            if(color.id != -1){
                this.color = color.value.toInt()
            }
            else if(cycleColor.isNotEmpty()){
                // cycle colors set no color or shader here
            }else if(
                gradient.id != -1){
                shader = shaders.createGradient(gradient)
            }else{
                val texture = offsetPathModel.texture
                if(texture.id != -1)
                    shader = shaders.createTextureShader(texture)
                else
                    this.color = 0xFFFFFF
            }
            if(offsetPathModel.radius > 0){
                maskFilter =  BlurMaskFilter(metrics.thirdUnit(offsetPathModel.radius.toFloat()),BlurMaskFilter.Blur.NORMAL)
            }
            if(Build.VERSION.SDK_INT >= 29){
                this.blendMode = LayoutMetrics.toBlendMode(offsetPathModel.blendMode)
            }
            // Uses the same 0–100 to 0–255 conversion as the fill paint, applied after the blend
            // mode.
            alpha = ( offsetPathModel.opacity * 255f / 100).toInt()
        }
    }
    /**
     * The border uses STROKE only, so just an outline of strokeWidth is drawn. It follows the same
     * color order as the fill paint.
     */
    fun createBorderPaint(borderModel: BorderModel) : TextPaint{
        return TextPaint().apply {
            set(basePaint)
            textSize = metrics.fourUnits() * (borderModel.verticalScale/100.toFloat())
            textScaleX = (borderModel.horizontalScale/100.toFloat()) / (borderModel.verticalScale/100.toFloat())
            style = Paint.Style.STROKE
            strokeWidth = metrics.scaledUnit(borderModel.width.toInt())
            val color = borderModel.color
            val cycleColor = borderModel.cycleColor
            val gradient = borderModel.gradientColor
            if(color.id != -1){
                this.color = color.value.toInt()
            }else if(cycleColor.isNotEmpty()){
                // cycle colors set no color or shader here
            }else if(gradient.id != -1){
                shader = shaders.createGradient(gradient)
            }else{
                val texture = borderModel.texture
                if(texture.id != -1)
                    shader = shaders.createTextureShader(texture)
                else
                    this.color = 0xFFFFFF
            }
            // Alpha is set before the blur here. The order of alpha, mask filter and blend mode
            // does not change the resulting paint.
            alpha =( borderModel.alpha.toInt() * 255f / 100).toInt()
            if(borderModel.radius>0f){
                maskFilter = BlurMaskFilter(metrics.thirdUnit(borderModel.radius),BlurMaskFilter.Blur.NORMAL)
            }
            if(Build.VERSION.SDK_INT >= 29){
                this.blendMode = LayoutMetrics.toBlendMode(borderModel.blendMode)
            }
        }
    }
    /**
     * Shadows skip cycle colors and textures: a solid color wins, then a gradient, and otherwise
     * white.
     */
    fun createShadowPaint(shadowModel: ShadowModel) : TextPaint{
        return TextPaint().apply {
            set(basePaint)
            textSize = metrics.fourUnits() * (shadowModel.verticalScale/100.toFloat())
            textScaleX = (shadowModel.horizontalScale/ 100.toFloat()) / (shadowModel.verticalScale/100.toFloat())
            style = Paint.Style.FILL_AND_STROKE
            val color = shadowModel.color
            val gradient = shadowModel.gradientColor
            if(color.id != -1){
                this.color = color.value.toInt()
            }else if(gradient.id != -1){
                shader = shaders.createGradient(gradient)
            }else{
                this.color =  0xFFFFFF
            }
            if(shadowModel.radius > 0f){
                maskFilter = BlurMaskFilter(metrics.thirdUnit(shadowModel.radius),BlurMaskFilter.Blur.NORMAL)
            }
            if(Build.VERSION.SDK_INT >= 29){
                this.blendMode = LayoutMetrics.toBlendMode(shadowModel.blendMode)
            }
            alpha = (shadowModel.opacity.toInt() * 255f / 100).toInt()
        }
    }

}
