package app.editor.toolmenu

// The rest of ButtonConstants (EditorComponents.IconButton calls it): move this member into
// ButtonConstants, with its imports, when AppSettings is in the build, then delete this file.

import androidx.compose.ui.unit.DpSize
import app.AppSettings
import app.editor.model.IconAttributeModel
import com.draranor.editor.data.enums.IconSizeType

object ButtonConstants {
    /** The scaled size of an icon: its custom width and height, or the square of its size type. */
    fun iconSize(model: IconAttributeModel): DpSize =
        if (model.iconSizeType == IconSizeType.custom) {
            DpSize(AppSettings.scaleDimension(model.customWidth.toFloat()), AppSettings.scaleDimension(model.customHeight.toFloat()))
        } else {
            val side = AppSettings.scaleDimension(model.iconSizeType.size.toFloat())
            DpSize(side, side)
        }
}
