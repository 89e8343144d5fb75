/*
 * Derives drawing sizes for one text layer from its font size, mostly scaled against a base of 24,
 * and maps the editor's blend-mode enum to Android's BlendMode. TextPaintFactory reads these
 * values whenever it builds a paint.
 */
package app.text.render

import adjustment.TextDraftModel
import android.graphics.BlendMode
import com.draranor.editor.data.enums.BlendModes
import com.draranor.editor.data.enums.BlendModes.*

class LayoutMetrics(val textLayer: TextDraftModel) {
    // Each helper reads the layer's current values on every call, so results follow later edits.
    // This one is font size times cornerRadius, divided by 24.
    fun baseUnit(): Float= textLayer.textUIModel.textFontSize.value * textLayer.textUIModel.labelUIModel.cornerRadius.value / 24f
    fun scaledUnit(scale: Int) : Float = textLayer.textUIModel.textFontSize.value * scale / 24f
    // Divides scale by 3 before the 24-based scaling, so font size 24 and a blur radius of 9
    // return 3.
    fun thirdUnit(scale: Float) : Float = textLayer.textUIModel.textFontSize.value * (scale/3) / 24f
    fun fractionUnit(widthFactor: Float): Float = textLayer.textUIModel.textFontSize.value * widthFactor / 24f
    // Scales font size by lineSpacer divided by 10, then divides by 24.
    fun letterSpacing(): Float = (textLayer.textUIModel.textFontSize.value * (textLayer.textUIModel.textAdjustmentModel.lineSpacer.value / 10)) / 24f
    // Unlike the other helpers this is not divided by 24, so font size 24 gives a text size of 96.
    fun fourUnits(): Float = textLayer.textUIModel.textFontSize.value*4

    companion object {
        /**
         * Both helpers return half of secondary minus primary, so primary 10 and secondary 30 give
         * 10. A negative result means secondary is the smaller value.
         */
        fun halfDifference(primary: Float, secondary: Float) = (secondary - primary) / 2f
        fun centerOffset(primary: Float, secondary: Float) = (secondary - primary) / 2

        /**
         * Each named case maps to the Android constant with the same effect, with NORMAL going to
         * SRC_OVER and LINEAR_DODGE to PLUS. Any other value falls back to SRC_OVER. BlendMode
         * needs API 29, so callers check the SDK level before using the result.
         */
        fun toBlendMode(blendMode: BlendModes) : BlendMode{
            return when(blendMode){
                NORMAL -> BlendMode.SRC_OVER
                XOR -> BlendMode.XOR
                LINEAR_DODGE -> BlendMode.PLUS
                MODULATE -> BlendMode.MODULATE
                COLOR_BURN -> BlendMode.COLOR_BURN
                COLOR_DODGE-> BlendMode.COLOR_DODGE
                DARKEN -> BlendMode.DARKEN
                LIGHTEN -> BlendMode.LIGHTEN
                MULTIPLY -> BlendMode.MULTIPLY
                SCREEN -> BlendMode.SCREEN
                OVERLAY -> BlendMode.OVERLAY
                HARD_LIGHT -> BlendMode.HARD_LIGHT
                SOFT_LIGHT -> BlendMode.SOFT_LIGHT
                DIFFERENCE -> BlendMode.DIFFERENCE
                EXCLUSION -> BlendMode.EXCLUSION
                HUE -> BlendMode.HUE
                SATURATION -> BlendMode.SATURATION
                COLOR -> BlendMode.COLOR
                LUMINOSITY -> BlendMode.LUMINOSITY
                else -> BlendMode.SRC_OVER
            }
        }
    }
}
