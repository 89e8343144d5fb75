/*
 * bind stores the editor state and the callback, then lays out three rows of icon buttons from the
 * toolbar model. Each tap sends its button type to onTapped. onTapped passes alignment and case
 * types to the state's setters and flips the bold, italic or underline flag in the current
 * adjustment model. It then runs the callback once. onTapped needs bind to have run first; before
 * that, reading the lateinit fields throws UninitializedPropertyAccessException.
 */
package textedit

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.editor.actions.TextEditorState
import app.editor.actions.TextToolbarModel
import app.editor.model.IconAttributeModel
import app.ui.master.EditorComponents
import com.draranor.editor.data.enums.ButtonType
import com.draranor.editor.data.enums.text.TextAlignmentType
import com.draranor.editor.data.enums.text.TextCaseType

/**
 * The text editor's Format tab (TextEditorView's TEXT_FORMAT feature), written from its caller and
 * the buttons TextToolbarModel builds for it: rows for alignment, bold/italic/underline and letter
 * case. A tap is written to the bound TextEditorState, then onChangedCallback runs. Bold, italic and
 * underline only toggle while the model enables them (the font has the face; underline needs no
 * curve).
 */
class TextEditPanel {
    /**
     * Both fields are set again each time bind recomposes, and taps read them only when they
     * happen, so a tap uses the latest values bound.
     */
    lateinit var textContainerUtils: TextEditorState
    lateinit var onChangedCallback: () -> Unit
    private val components = EditorComponents()
    /**
     * The button lists and the row padding both come from this model, created once per panel.
     */
    private val toolbar = TextToolbarModel()

    @Composable
    fun bind(textContainerUtils: TextEditorState, onChangedCallback: () -> Unit) {
        this.textContainerUtils = textContainerUtils
        this.onChangedCallback = onChangedCallback
        Column(Modifier.fillMaxWidth()) {
            ButtonRow(toolbar.alignButtons)
            ButtonRow(toolbar.formatButtons)
            ButtonRow(toolbar.caseButtons)
        }
    }

    @Composable
    private fun ButtonRow(buttons: ArrayList<IconAttributeModel>) {
        Row(
            modifier = toolbar.secondaryPadding.modifier.fillMaxWidth(),
            horizontalArrangement = toolbar.secondaryPadding.horizontalArrangement,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each click lambda captures only the button type. The state is looked up from the
            // fields when the tap happens.
            buttons.forEach { button -> components.IconButton(button, onClick = { onTapped(button.buttonType) }) }
        }
    }

    fun onTapped(type: ButtonType) {
        // Read from the state's current value on every tap. The toggles below write into this
        // model's value holders.
        val adjustment = textContainerUtils.stateHolder.value.textAdjustmentModel
        when (type) {
            ButtonType.TEXT_ALIGN_LEFT -> textContainerUtils.setTextAlignment(TextAlignmentType.LEFT)
            ButtonType.TEXT_ALIGN_CENTER -> textContainerUtils.setTextAlignment(TextAlignmentType.CENTER)
            ButtonType.TEXT_ALIGN_RIGHT -> textContainerUtils.setTextAlignment(TextAlignmentType.RIGHT)
            // A toggle flips its flag only while the matching enabled flag is true. When it is
            // false nothing changes, yet onChangedCallback below still runs.
            ButtonType.TEXT_FORMAT_BOLD ->
                if (adjustment.isBoldEnabled.value) adjustment.isBold.value = !adjustment.isBold.value
            ButtonType.TEXT_FORMAT_ITALIC ->
                if (adjustment.isItalicEnabled.value) adjustment.isItalic.value = !adjustment.isItalic.value
            ButtonType.TEXT_FORMAT_UNDERLINE ->
                if (adjustment.isUnderlineEnabled.value) adjustment.isUnderline.value = !adjustment.isUnderline.value
            ButtonType.TEXT_CASE_NORMAL -> textContainerUtils.setTextCase(TextCaseType.NORMAL)
            ButtonType.TEXT_CASE_UPPER -> textContainerUtils.setTextCase(TextCaseType.UPPERCASE)
            ButtonType.TEXT_CASE_LOWER -> textContainerUtils.setTextCase(TextCaseType.LOWERCASE)
            ButtonType.TEXT_CASE_CAPITALIZE -> textContainerUtils.setTextCase(TextCaseType.CAPITALIZE)
            else -> return
        }
        // Runs for every type listed above, disabled toggles included. Types that fall into else
        // return first and skip it.
        onChangedCallback()
    }
}
