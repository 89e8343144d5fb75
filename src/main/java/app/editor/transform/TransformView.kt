package app.editor.transform

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.AppSettings
import app.common.Component
import app.editor.panel.PanelActions
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.ToolMenuItems
import app.model.ButtonItem
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import com.draranor.editor.data.enums.SpacerType
import viewmodel.EditorViewModel

/**
 * The selected clip's transform panel: rotate, flip and crop, and done (the back tool), each
 * handled by the first commit's `PanelActions` (rotate turns the clip by 90 degrees, flip toggles
 * its horizontal flip, crop opens the crop panel, back returns to the clip's tools). Drag, scale
 * and rotate are done on the preview while this view is open.
 */
class TransformView(private val viewModel: EditorViewModel) {
    private val components = EditorComponents()
    private val factory = ComponentFactory2()

    private fun act(tool: ButtonItem) = PanelActions(Component(viewModel), tool)()

    @Composable
    fun Content() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_4)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            components.IconButton(factory.createLargeIcon(ButtonConstants.doneIcon, true)) {
                act(ToolMenuItems.backTool())
            }
            components.FeatureList(
                leadingList = arrayListOf(ToolMenuItems.tertiaryTool(), ToolMenuItems.configuredTool(),
                    ToolMenuItems.secondaryTool()),
                onClickFeature = { act(it) }
            )
        }
    }
}
