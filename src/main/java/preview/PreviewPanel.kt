package preview

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.editor.panel.PanelState
import app.state.collectAsState
import app.storage.ScreenUtils
import viewmodel.EditorViewModel

/**
 * The editor's preview area: the player with the overlay view drawn over it, in a box whose width
 * and height are the canvas scale's factors of the screen width (the view model sets them when
 * the canvas or the zoom limits change).
 */
class PreviewPanel(
    private val viewModel: EditorViewModel,
    private val state: PreviewPanelState,
    private val panelState: PanelState,
) {
    @Composable
    fun render(player: @Composable () -> Unit, overlay: @Composable () -> Unit) {
        val scale = state.canvasSize.collectAsState().value
        val screenWidth = ScreenUtils.screenSize.width
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            Box(
                modifier = Modifier
                    .width((screenWidth * scale.first).dp)
                    .height((screenWidth * scale.second).dp),
                contentAlignment = Alignment.Center
            ) {
                player()
                overlay()
            }
        }
    }
}
