/*
 * Holds the color and effect settings of a text style as decoded from JSON, with snake_case keys
 * mapped to camelCase properties.
 */
package app.factories

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the payload falls back to it: opacity and
 * both scales to 100, the other numbers to 0, and lists and texture to empty.
 */
@Serializable
data class TextColorAPIModel(
    @SerialName("colors")
    val colors: List<String> = emptyList(),
    @SerialName("gradient_angle")
    val gradientAngle: Int = 0,
    @SerialName("opacity")
    val opacity: Int = 100,
    @SerialName("radius")
    val radius: Int = 0,
    @SerialName("offset_x")
    val offsetX: Int = 0,
    @SerialName("offset_y")
    val offsetY: Int = 0,
    @SerialName("horizontal_scale")
    val horizontalScale: Int = 100,
    @SerialName("vertical_scale")
    val verticalScale: Int = 100,
    @SerialName("cycle_colors")
    val cycleColors: List<String> = emptyList(),
    @SerialName("cycle_colors_opacity")
    val cycleColorsOpacity: List<Int> = emptyList(),
    @SerialName("texture")
    val texture: String = "",
    @SerialName("color_type")
    val colorType: Int = 0,
    @SerialName("blend_mode")
    val blendMode: Int = 0,
)
