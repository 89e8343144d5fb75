/*
 * Describes how one piece of Compose text is drawn and laid out, together with an observable
 * status that starts as UNDEFINED and a button type fixed at NONE. Equality, hashing and toString
 * all cover every field, including the status holder, so two instances built from the same
 * arguments still depend on how their separate holders compare.
 */
package app.editor.model

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.draranor.editor.data.enums.ButtonStatusType
import com.draranor.editor.data.enums.ButtonType

class TextAttributeModel(
    val text: String,
    val textStyle: TextStyle,
    val textColor: Color,
    val background: Modifier = Modifier,
    val paddingValues: PaddingValues = PaddingValues(0.dp, 0.dp, 0.dp, 0.dp),
    val maxLines: Int = Int.MAX_VALUE,
    val alignment: Alignment = Alignment.Center
) {
    /**
     * Each instance gets its own holder starting at UNDEFINED. Because equals compares the holder
     * itself, two models are equal only as far as the holders' equality allows.
     */
    val status: MutableStateFlow<ButtonStatusType> = MutableStateFlow(ButtonStatusType.UNDEFINED)
    /**
     * Is NONE for every instance; it still feeds equals and hashCode, where it can never tell two
     * models apart.
     */
    val buttonType = ButtonType.NONE

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextAttributeModel) return false

        if (text != other.text) return false
        if (textStyle != other.textStyle) return false
        if (textColor != other.textColor) return false
        if (background != other.background) return false
        if (paddingValues != other.paddingValues) return false
        if (maxLines != other.maxLines) return false
        if (status != other.status) return false
        if (buttonType != other.buttonType) return false
        if (alignment != other.alignment) return false

        return true
    }

    /**
     * Combines the fields in the same order as equals; status adds the hash of the flow holder
     * itself, not of any value read from it.
     */
    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + textStyle.hashCode()
        result = 31 * result + textColor.hashCode()
        result = 31 * result + background.hashCode()
        result = 31 * result + paddingValues.hashCode()
        result = 31 * result + maxLines
        result = 31 * result + status.hashCode()
        result = 31 * result + buttonType.hashCode()
        result = 31 * result + alignment.hashCode()
        return result
    }

    override fun toString(): String {
        val textColorHex = textColor.toString()
        return "TextAttributeModel(text=$text, textStyle=$textStyle, textColor=$textColorHex, background=$background, paddingValues=$paddingValues, maxLines=$maxLines, status=$status, buttonType=$buttonType, alignment=$alignment)"
    }

}
