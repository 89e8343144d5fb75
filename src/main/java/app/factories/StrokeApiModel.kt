package app.factories

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A stroke layer of a style-text asset as the style list serves it (the text border and the label
 * border). Keys follow TextColorAPIModel's; ApiModelMapper.toLayerModel turns it into a BorderModel.
 */
@Serializable
data class StrokeApiModel(
    @SerialName("colors")
    val colors: List<String> = emptyList(),
    @SerialName("gradient_angle")
    val angle: Float = 0f,
    @SerialName("texture")
    val rawImageUrl: String = "",
    @SerialName("cycle_colors")
    val morphColors: List<String> = emptyList(),
    @SerialName("cycle_colors_opacity")
    val morphOpacities: List<Int> = emptyList(),
    @SerialName("color_type")
    val colorType: Int = 0,
    @SerialName("width")
    val thickness: Float = 0f,
    @SerialName("blend_mode")
    val blendMode: Int = 0,
    @SerialName("opacity")
    val opacity: Float = 100f,
    @SerialName("radius")
    val radius: Float = 0f,
    @SerialName("offset_x")
    val offsetX: Float = 0f,
    @SerialName("offset_y")
    val offsetY: Float = 0f,
    @SerialName("horizontal_scale")
    val horizontalScale: Float = 100f,
    @SerialName("vertical_scale")
    val verticalScale: Float = 100f,
)
