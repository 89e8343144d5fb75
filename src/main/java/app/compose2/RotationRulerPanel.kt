/*
 * Shows a row with a rotation ruler slider on the left and a fixed-width box on the right that
 * labels the current angle. Each slider value is sent to the editor through
 * basicViewModel.editorListener.setClipRotation. The label is recomputed from the slider view
 * model's offsetState, collected as state, so the text recomposes whenever the offset changes. All
 * sizes and paddings pass through scaleDimension.
 */
package app.compose2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import app.state.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.editor.toolmenu.TextStyles
import app.ruler.RulerSliderContainer
import app.ruler.RulerSliderViewModel
import app.ui.master.ComponentFactory2 as ComponentFactoryCompose
import app.ui.master.EditorComponents as EditorComponentsCompose
import app.AppSettings.strings as PanelColors
import app.AppSettings.scaleDimension
import editor.basic.BasicViewState as BasicViewModel

class RotationRulerPanel(
    private val basicViewModel: BasicViewModel,
    private val rotationRulerSliderViewModel: RulerSliderViewModel,
) {
    private val labelMaker = ComponentFactoryCompose()
    private val rulerDrawer = EditorComponentsCompose()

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
            // Collected here, outside the Box, so that slider movement recomposes the label that
            // reads offsetState.value below.
            val offsetState = rotationRulerSliderViewModel.offsetState.collectAsState()
            // The first callback passes each slider value to setClipRotation. The second callback
            // is left empty.
            RulerSliderContainer(
                rotationRulerSliderViewModel,
                { basicViewModel.editorListener.setClipRotation(it, false) },
                { }
            ).Content(
                modifier = Modifier
                    .width(scaleDimension(279f))
                    .height(scaleDimension(44f))
            )

            // The 34-unit width and CenterEnd alignment keep the angle text right-aligned beside
            // the 279-unit ruler.
            Box(
                modifier = Modifier
                    .height(scaleDimension(44f))
                    .width(scaleDimension(34f)),
                contentAlignment = Alignment.CenterEnd
            ) {
                // The snapped integer step from the view model is shown directly as the degree
                // value.
                val snapIndex = rotationRulerSliderViewModel.snapIndex(offsetState.value)
                // Example: snapIndex -370 gives sign -1, then 370 % 360 = 10, then times -1 gives
                // "-10°"; snapIndex 725 gives "5°".
                val sign = if (snapIndex < 0) -1 else 1
                // Angle wrapped to (-360, 360) while keeping its sign
                val angleValue = "${snapIndex * sign % 360 * sign}°"
                // A new text model is built on each recomposition from the angle string, the
                // medium regular style and textColor.
                rulerDrawer.TextItem(
                    labelMaker.createText(
                        angleValue,
                        TextStyles.mediumRegular,
                        PanelColors.textColor
                    )
                )
            }
        }
    }
}
