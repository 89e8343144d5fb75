/*
 * Shows EditorScreen's spacer box for a panel model, anchored at the bottom centre of a full-size
 * box. The box is raised by the level-6 spacer size from AppSettings. When visible is false
 * nothing is emitted, so the spacer leaves composition rather than being hidden.
 */
package app.ui.master

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.AppSettings
import app.editor.panel.PanelModel
import com.draranor.editor.data.enums.SpacerType

class AnimatedSpacerContent(
    private val toolbarState: EditorScreen,
    private val panelModel: PanelModel
) {
    @Composable
    operator fun invoke(animatedScope: AnimatedContentScope, visible: Boolean) {
        if (visible) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = AppSettings.getSpacerSize(SpacerType.SPACER_LEV_6)),
                contentAlignment = Alignment.BottomCenter
            ) {
                toolbarState.SpacerBox(panelModel)
            }
        }
    }
}
