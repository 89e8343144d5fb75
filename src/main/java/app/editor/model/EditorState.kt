package app.editor.model

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.draranor.editor.data.enums.ButtonStatusType
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * An icon with its text: ComponentFactory2 builds them, EditorComponents draws them
 * (ItemWithAction, ToggleRow, IconTextButton). modifier wraps the row (the icon in IconTextButton),
 * spacingModifier follows it; width and height size an IconTextButton, in the design units of a
 * 360-wide screen (no caller sets them: a tool tile).
 */
class EditorState(
    val icon: IconAttributeModel = IconAttributeModel(),
    val text: TextAttributeModel = TextAttributeModel("", TextStyle.Default, Color.Unspecified),
    val modifier: Modifier = Modifier,
    val spacingModifier: Modifier = Modifier,
    val width: Int = 72,
    val height: Int = 64,
) {
    val status: MutableStateFlow<ButtonStatusType> = MutableStateFlow(ButtonStatusType.UNDEFINED)
}
