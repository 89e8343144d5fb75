package app.factories

import kotlinx.serialization.Serializable

/**
 * The style of a style-text asset as the style list serves it: its font and text colour layers.
 * The other style layers (stroke, shadows, offset paths, label border and shadows) come with the
 * text editor that reads them.
 */
@Serializable
data class TextModelStyle(
    val fontModel: FontAPIModel = FontAPIModel(),
    val textColors: List<TextColorAPIModel> = emptyList(),
    val labelModel: LabelAPIModel = LabelAPIModel()
)
