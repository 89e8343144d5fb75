/*
 * Lays out the ruler slider and its value label side by side in one padded row, with every size
 * passed through scaleDimension. Each ruler value is sent to the clip through the editor listener.
 * The label reads the slider's offset state, so it redraws as the ruler moves and shows the
 * snapped value.
 */
package scale

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.AppSettings.scaleDimension
import app.AppSettings.strings as PanelColors
import app.editor.toolmenu.TextStyles
import app.ruler.RulerSliderContainer
import app.ruler.RulerSliderViewModel
import app.state.collectAsState
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import editor.basic.BasicViewState

/**
 * Scale control of the basic panel: a ruler in hundredths of the clip's scale, so 150 is 1.5x,
 * and a label with the snapped value. Ruler values go to the clip's scale.
 */
class ScaleRulerPanel(
    private val basicViewModel: BasicViewState,
    private val scaleRulerSliderViewModel: RulerSliderViewModel,
) {
    /**
     * Builds the label's text model, which rulerDrawer then draws.
     */
    private val labelMaker = ComponentFactory2()
    private val rulerDrawer = EditorComponents()

    @Composable
    fun Content() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = scaleDimension(16f),
                    top = scaleDimension(27f),
                    end = scaleDimension(16f),
                    bottom = scaleDimension(31f)
                ),
            horizontalArrangement = Arrangement.spacedBy(scaleDimension(11f)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The state is collected once for the whole row. Its value is read inside the Box, so
            // offset changes redraw the label.
            val offsetState = scaleRulerSliderViewModel.offsetState.collectAsState()
            // The value callback divides ruler units by 100 to get the scale factor, so 150
            // becomes 1.5f. The third callback does nothing.
            RulerSliderContainer(
                scaleRulerSliderViewModel,
                { basicViewModel.editorListener.setClipScale(it / 100f, false) },
                { }
            ).Content(
                modifier = Modifier
                    .width(scaleDimension(279f))
                    .height(scaleDimension(44f))
            )
            // The label sits in a box of fixed width, aligned to its end. Its right edge stays put
            // while the text width changes, for example from 1.0x to 1.25x.
            Box(
                modifier = Modifier
                    .height(scaleDimension(44f))
                    .width(scaleDimension(34f)),
                contentAlignment = Alignment.CenterEnd
            ) {
                // The raw offset is snapped to ruler units, then divided by 100f for display: 125
                // shows "1.25x" and 100 shows "1.0x".
                val snapIndex = scaleRulerSliderViewModel.snapIndex(offsetState.value)
                rulerDrawer.TextItem(
                    labelMaker.createText("${snapIndex / 100f}x", TextStyles.mediumRegular, PanelColors.textColor)
                )
            }
        }
    }
}
