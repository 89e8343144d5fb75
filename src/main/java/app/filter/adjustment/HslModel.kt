/*
 * Keeps eight HSL adjustments, matched by position to swatchColors, plus the selected index;
 * copy() moves values into a fresh default model, and reset() zeroes them in place.
 */
package app.filter.adjustment

import androidx.compose.ui.graphics.Color
import kotlinx.serialization.Serializable

@Serializable
data class HslModel(
    var hsl: List<HSL> =  listOf(
        HSL(), HSL(), HSL(), HSL(),
        HSL(), HSL(), HSL(), HSL()
    ),
    var hslColorIndex:Int = 0
){
    // Returns a new model whose states hold the current HSL values.
    fun copy() : HslModel{
        val copy = this.hsl
        return HslModel().apply {
            hslColorIndex = this@HslModel.hslColorIndex
            // The fresh model always has eight entries, and this loop reads indices 0 to 7 of this
            // list, so the list needs at least eight.
            for (i in 0 until 8) {
                this.hsl[i].hue.setValue(copy[i].hue.getValue())
                this.hsl[i].saturation.setValue(copy[i].saturation.getValue())
                this.hsl[i].lightness.setValue(copy[i].lightness.getValue())
            }
        }
    }

    fun hasColor(): Boolean {
        hsl.forEach {
            // Any nonzero component counts, e.g. saturation 0.2 with hue and lightness 0 returns
            // true; an empty list returns false.
            if (!(it.hue.getValue()==0f && it.saturation.getValue()==0f
                        && it.lightness.getValue()==0f)){
                return@hasColor true
            }
        }
        return false
    }

    fun reset() {
        hsl.forEach {
            it.hue.setValue(0f)
            it.saturation.setValue(0f)
            it.lightness.setValue(0f)
        }
        hslColorIndex = 0
    }

    companion object {
        /** The swatch of each of the eight hsl entries, in their order. */
        val swatchColors = listOf(
            Color.Red, Color(0xFFFFA500), Color.Yellow, Color.Green,
            Color.Cyan, Color.Blue, Color(0xFF8B00FF), Color.Magenta
        )
    }

}
