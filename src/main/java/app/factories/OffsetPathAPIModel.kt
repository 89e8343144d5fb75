package app.factories

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An offset-path layer of a style-text asset as the style list serves it; TextEditorState.applyTextModel
 * turns it into an OffsetPathModel. Keys follow TextColorAPIModel's.
 */
@Serializable
data class OffsetPathAPIModel(
    @SerialName("color_type")
    val type: Int = 0,
    @SerialName("colors")
    val colors: List<String> = emptyList(),
    @SerialName("gradient_angle")
    val angle: Float = 0f,
    @SerialName("texture")
    val image: String = "",
    @SerialName("cycle_colors")
    val cycleColors: List<String> = emptyList(),
    @SerialName("cycle_colors_opacity")
    val cycleAlphas: List<Int> = emptyList(),
    @SerialName("opacity")
    val opacity: Float = 100f,
    @SerialName("blend_mode")
    val blendMode: Int = 0,
    @SerialName("width")
    val offset: Float = 0f,
    @SerialName("radius")
    val rotation: Float = 0f,
    @SerialName("offset_x")
    val offsetX: Float = 0f,
    @SerialName("offset_y")
    val offsetY: Float = 0f,
    @SerialName("horizontal_scale")
    val scaleX: Float = 100f,
    @SerialName("vertical_scale")
    val scaleY: Float = 100f,
    @SerialName("shadows")
    val shadows: List<ShadowAPIModel> = emptyList(),
)
