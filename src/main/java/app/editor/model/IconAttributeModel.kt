/*
 * Describes how an icon or icon-style button is drawn: resource, size, tint, padding, custom size,
 * button kind and corners, alongside a status flow that callers can observe and update. Because it
 * is a plain class and not a data class, equality, hashing and the text form are written out by
 * hand.
 */
package app.editor.model

import kotlinx.coroutines.flow.MutableStateFlow
import com.draranor.editor.data.enums.ButtonStatusType
import com.draranor.editor.data.enums.ButtonType
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.enums.SpacerType
import androidx.compose.ui.graphics.Color

class IconAttributeModel(
    val name: String = "",
    val resId: Int = -1,
    val iconSizeType: IconSizeType = IconSizeType.lg,
    val color: Color = Color.Unspecified,
    val padding: SpacerType = SpacerType.SPACER_LEV_0,
    val customWidth: Int = 0,
    val customHeight: Int = 0,
    val buttonType: ButtonType = ButtonType.NONE,
    val cornerRadius: Int = 4,
    val isCircular: Boolean = false
) {
    /**
     * Built fresh for every instance at UNDEFINED and not taken from the constructor, so two
     * models made from the same arguments still hold separate flows.
     */
    val status : MutableStateFlow<ButtonStatusType> = MutableStateFlow(ButtonStatusType.UNDEFINED)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        return when (other) {
            is IconAttributeModel -> {
                        // Status is matched as the flow object itself, not by the value it
                        // currently holds.
                        this.name == other.name
                        && this.resId == other.resId
                        && this.iconSizeType == other.iconSizeType
                        && this.color == other.color
                        && this.padding == other.padding
                        && this.customWidth == other.customWidth
                        && this.customHeight == other.customHeight
                        && this.status == other.status
                        && this.buttonType == other.buttonType
                        && this.cornerRadius == other.cornerRadius
            }

            else -> false
        }
    }

    override fun hashCode(): Int {
        // Folds each field with the 31 multiplier; with the defaults, the empty name gives 0, then
        // 31*0 + (-1) = -1 after resId.
        var result = name.hashCode()
        result = 31 * result + resId
        result = 31 * result + iconSizeType.hashCode()
        result = 31 * result + color.hashCode()
        result = 31 * result + padding.hashCode()
        result = 31 * result + customWidth
        result = 31 * result + customHeight
        result = 31 * result + status.hashCode()
        result = 31 * result + buttonType.hashCode()
        result = 31 * result + cornerRadius
        result = 31 * result + isCircular.hashCode()
        return result
    }

    override fun toString(): String =
        "IconAttributeModel(name=$name, resId=$resId, iconSizeType=$iconSizeType, color=$color, " +
                "padding=$padding, customWidth=$customWidth, customHeight=$customHeight, status=$status, " +
                "buttonType=$buttonType, cornerRadius=$cornerRadius, isCircular=$isCircular)"

}
