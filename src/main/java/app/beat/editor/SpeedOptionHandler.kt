/*
 * Maps a tapped option button to a speed screen by comparing its name with the normal and curve
 * menu items. Any other name leaves speedSetting unchanged.
 */
package app.beat.editor

import app.editor.toolmenu.ToolMenuItems
import app.model.ButtonItem
import com.draranor.editor.data.enums.EditorFeatureViewType

internal class SpeedOptionHandler(private val panel: SpeedFeaturePanel) : (ButtonItem) -> Unit {
    override fun invoke(button: ButtonItem) {
        val state = panel.state
        when {
            button.name == ToolMenuItems.normalItem.name -> {
                state.speedSetting.value = EditorFeatureViewType.SPEED_NORMAL
            }

            button.name == ToolMenuItems.curveItem.name -> {
                state.speedSetting.value =
                    EditorFeatureViewType.SPEED_CURVE
            }

        }
    }
}
