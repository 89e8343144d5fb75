package app.factories

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The style of a style-text asset as the style list serves it: its font, text settings and layers
 * (text colours, stroke, shadows, offset paths, label, label border and shadows).
 * TextEditorState.applyTextModel reads it; alignment and case are codes 1 to 3.
 */
@Serializable
data class TextModelStyle(
    val fontModel: FontAPIModel = FontAPIModel(),
    val textColors: List<TextColorAPIModel> = emptyList(),
    val labelModel: LabelAPIModel = LabelAPIModel(),
    @SerialName("font_size") val fontSize: Float = 24f,
    @SerialName("is_bold") val isBold: Boolean = false,
    @SerialName("is_italic") val isItalic: Boolean = false,
    @SerialName("is_underline") val isUnderline: Boolean = false,
    @SerialName("character_spacing") val characterSpacing: Float = 0f,
    @SerialName("line_spacing") val lineSpacing: Float = 0f,
    @SerialName("text_alignment") val textAlignment: Int = 1,
    @SerialName("text_case") val textCase: Int = 1,
    @SerialName("letter_spacing") val letterSpacing: Float = 0f,
    val stroke: List<StrokeApiModel> = emptyList(),
    val shadows: List<ShadowAPIModel> = emptyList(),
    @SerialName("offset_paths") val offsetPaths: List<OffsetPathAPIModel> = emptyList(),
    @SerialName("label_border") val labelBorder: StrokeApiModel? = null,
    @SerialName("label_shadows") val labelShadows: List<ShadowAPIModel> = emptyList(),
)
