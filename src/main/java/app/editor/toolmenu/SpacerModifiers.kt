/*
 * Turns a vertical and a horizontal SpacerType into a Compose Modifier. SPACER_FILL_MAX fills that
 * axis, and any other type becomes padding of the size AppSettings.getSpacerSize returns.
 */
package app.editor.toolmenu

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import app.AppSettings
import com.draranor.editor.data.enums.SpacerType

object SpacerModifiers {

    fun spacerModifier(vSpacing: SpacerType, hSpacing: SpacerType): Modifier {
        // Both sizes are looked up before branching, even for an axis that fills and so never uses
        // its size.
        val vSpacerSize = AppSettings.getSpacerSize(vSpacing)
        val hSpacerSize = AppSettings.getSpacerSize(hSpacing)
        return if (vSpacing == SpacerType.SPACER_FILL_MAX && hSpacing == SpacerType.SPACER_FILL_MAX) {
            Modifier.fillMaxWidth(1f).fillMaxHeight(1f)
        } else if (vSpacing != SpacerType.SPACER_FILL_MAX && hSpacing == SpacerType.SPACER_FILL_MAX) {
            Modifier.fillMaxWidth(1f).padding(top = vSpacerSize, bottom = vSpacerSize)
        } else if (vSpacing == SpacerType.SPACER_FILL_MAX && hSpacing != SpacerType.SPACER_FILL_MAX) {
            Modifier.fillMaxHeight(1f).padding(start = hSpacerSize, end = hSpacerSize)
        } else if (vSpacing != SpacerType.SPACER_FILL_MAX && hSpacing != SpacerType.SPACER_FILL_MAX) {
            // Positional order is start, top, end, bottom, so the horizontal size pads both sides
            // and the vertical size pads top and bottom.
            Modifier.padding(
                hSpacerSize,
                vSpacerSize,
                hSpacerSize,
                vSpacerSize
            )
        } else {
            Modifier
        }
    }
}
