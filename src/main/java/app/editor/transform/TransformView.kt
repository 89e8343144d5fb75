package app.editor.transform

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.AppSettings
import app.editor.toolmenu.ButtonConstants
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.SpacerType
import viewmodel.EditorViewModel

/**
 * The selected clip's transform panel: flip toggles the clip's horizontal flip through the view
 * model, done goes back to the feature row. Drag, scale and rotate are done on the preview while
 * this view is open.
 */
class TransformView(private val viewModel: EditorViewModel) {
    private val components = EditorComponents()
    private val factory = ComponentFactory2()

    @Composable
    fun Content() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_4)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            components.TextItem(factory.bodyText("Flip")) {
                viewModel.release()
            }
            components.IconButton(factory.createLargeIcon(ButtonConstants.doneIcon, true)) {
                viewModel.openFeature(EditorFeatureViewType.ALL)
            }
        }
    }
}
