/*
 * Holds a label's colour and shape settings decoded with kotlinx.serialization. Each missing key
 * takes its default, so an empty JSON object yields no colors and opacity 100.
 */
package app.factories

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.draranor.editor.data.apiModels.styleText.LabelAPIModel")
data class LabelAPIModel(
    @SerialName("colors")
    val colors: List<String> = listOf(),

    @SerialName("gradient_angle")
    val gradientAngle: Int = 0,

    @SerialName("corner_radius")
    val cornerRadius: Int = 0,

    @SerialName("opacity")
    val opacity: Int = 100,

    @SerialName("texture")
    val texture: String = "",

    @SerialName("color_type")
    val colorType: Int = 0,
) {
    companion object
}
