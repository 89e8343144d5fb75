package app.factories

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A shadow layer of a style-text asset as the style list serves it (text, offset-path and label
 * shadows). Keys follow TextColorAPIModel's; ApiModelMapper.toGroupLayerModel turns it into a
 * ShadowModel.
 */
@Serializable
data class ShadowAPIModel(
    @SerialName("colors")
    val colors: List<String> = emptyList(),
    @SerialName("gradient_angle")
    val angle: Float = 0f,
    @SerialName("color_type")
    val colorType: Int = 0,
    @SerialName("blend_mode")
    val blendMode: Int = 0,
    @SerialName("offset_x")
    val x: Float = 0f,
    @SerialName("offset_y")
    val y: Float = 0f,
    @SerialName("radius")
    val radius: Float = 0f,
    @SerialName("opacity")
    val opacity: Float = 100f,
    @SerialName("horizontal_scale")
    val horizontalScale: Float = 100f,
    @SerialName("vertical_scale")
    val verticalScale: Float = 100f,
)
