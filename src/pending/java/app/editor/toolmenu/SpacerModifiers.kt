package app.editor.toolmenu

import androidx.compose.foundation.layout.e_2
import androidx.compose.foundation.layout.f_2
import androidx.compose.ui.Modifier
import app.AppSettings
import com.draranor.editor.data.enums.SpacerType

object SpacerModifiers {

    fun spacerModifier(vSpacing: SpacerType, hSpacing: SpacerType): Modifier {
        val vSpacerSize = AppSettings.getSpacerSize(vSpacing)
        val hSpacerSize = AppSettings.getSpacerSize(hSpacing)
        // The trailing mask of e_2.k marks the sides that keep their default padding.
        return if (vSpacing == SpacerType.SPACER_FILL_MAX && hSpacing == SpacerType.SPACER_FILL_MAX) {
            // Filling both axes uses no spacer size at all.
            f_2.b(f_2.d(Modifier, 1f), 1f)
        } else if (vSpacing != SpacerType.SPACER_FILL_MAX && hSpacing == SpacerType.SPACER_FILL_MAX) {
            // Mask 5 sets bits 0 and 2, the first and third values, which are the zeros here.
            e_2.k(f_2.d(Modifier, 1f), 0f, vSpacerSize, 0f, vSpacerSize, 5)
        } else if (vSpacing == SpacerType.SPACER_FILL_MAX && hSpacing != SpacerType.SPACER_FILL_MAX) {
            // Mask 10 sets bits 1 and 3, the second and fourth values.
            e_2.k(f_2.b(Modifier, 1f), hSpacerSize, 0f, hSpacerSize, 0f, 10)
        } else if (vSpacing != SpacerType.SPACER_FILL_MAX && hSpacing != SpacerType.SPACER_FILL_MAX) {
            e_2.j(
                Modifier,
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
