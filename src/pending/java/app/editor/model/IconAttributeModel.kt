package app.editor.model

import O3.a_2
import O3.b_2
import com.draranor.editor.data.enums.ButtonStatusType
import com.draranor.editor.data.enums.ButtonType
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.enums.SpacerType
import app.compose.math.P_2

class IconAttributeModel(
    val name: String = "",
    val resId: Int = -1,
    val iconSizeType: IconSizeType = IconSizeType.lg,
    val color: Long = P_2.j,
    val padding: SpacerType = SpacerType.SPACER_LEV_0,
    val customWidth: Int = 0,
    val customHeight: Int = 0,
    val buttonType: ButtonType = ButtonType.NONE,
    val cornerRadius: Int = 4,
    val isCircular: Boolean = false
) {
    /**
     * status is not a constructor parameter: every instance starts at ButtonStatusType.UNDEFINED,
     * yet it still takes part in equals and hashCode.
     */
    val status : a_2<ButtonStatusType> = b_2.a(ButtonStatusType.UNDEFINED)

    override fun equals(other: Any?): Boolean {
        // Same reference skips the field-by-field comparison.
        if (this === other) return true

        return when (other) {
            is IconAttributeModel -> {
                // color is compared through P_2.c rather than plain ==.
                this.name == other.name
                        && this.resId == other.resId
                        && this.iconSizeType == other.iconSizeType
                        && P_2.c(this.color, other.color)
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
        // Usual 31-multiplier fold; Int fields are added directly, so large values wrap silently
        // on overflow.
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

    /**
     * color is printed through P_2.i instead of as the raw Long.
     */
    override fun toString(): String =
        "IconAttributeModel(name=$name, resId=$resId, iconSizeType=$iconSizeType, color=${P_2.i(color)}, " +
                "padding=$padding, customWidth=$customWidth, customHeight=$customHeight, status=$status, " +
                "buttonType=$buttonType, cornerRadius=$cornerRadius, isCircular=$isCircular)"

}
