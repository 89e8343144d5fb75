package app.editor.model

import G.e0_2
import G.f0_2
import b1.E0_2
import app.compose.math.P_2
import O3.a_2
import O3.b_2
import androidx.compose.ui.Modifier
import com.draranor.editor.data.enums.ButtonStatusType
import com.draranor.editor.data.enums.ButtonType
import r0.d_2

/**
 * Equality covers the constructor values plus status and buttonType.
 */
class TextAttributeModel(
    val text: String,
    val textStyle: E0_2,
    val textColor: Long,
    val background: Modifier = Modifier,
    val paddingValues: e0_2 = f0_2(0f, 0f, 0f, 0f),
    val maxLines: Int = Int.MAX_VALUE,
    val alignment: d_2 = d_2.a_2.e
) {
    /**
     * Each instance gets its own holder starting at UNDEFINED. Because equals compares the holder
     * itself, two models are equal only as far as a_2 equality allows.
     */
    val status: a_2<ButtonStatusType> = b_2.a(ButtonStatusType.UNDEFINED)
    /**
     * This is always NONE, so its terms in equals and hashCode never differ between instances.
     */
    val buttonType = ButtonType.NONE

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextAttributeModel) return false

        if (text != other.text) return false
        if (textStyle != other.textStyle) return false
        // The color is compared through P_2.c while hashCode uses the raw Long. Any colors P_2.c
        // treats as equal must therefore hash the same.
        if  (!P_2.c(textColor, other.textColor)) return false
        if (background != other.background) return false
        if (paddingValues != other.paddingValues) return false
        if (maxLines != other.maxLines) return false
        if (status != other.status) return false
        if (buttonType != other.buttonType) return false
        if (alignment != other.alignment) return false

        return true
    }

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
        val textColorHex = P_2.i(textColor)
        return "TextAttributeModel(text=$text, textStyle=$textStyle, textColor=$textColorHex, background=$background, paddingValues=$paddingValues, maxLines=$maxLines, status=$status, buttonType=$buttonType, alignment=$alignment)"
    }

}
