/*
 * Draws a two-row position editor: one ruler slider sets the clip's X coordinate and another sets
 * its Y. Each row has a fixed label on the left and the slider's snapped index on the right. Both
 * slider view models are read through their offsetState, and the number on the right of each row
 * is snapIndex of that offset. A slider change goes to basicViewModel.editorListener.moveCursor
 * with the new value for its own axis, and the other axis comes from basicViewModel.sliderConfig.
 * One text builder and one text drawer are created per panel, and both rows share them.
 */
package app.position

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import app.state.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.AppSettings
import editor.basic.BasicViewState
import app.ruler.RulerSliderContainer
import app.ruler.RulerSliderViewModel
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import app.editor.toolmenu.TextStyles

/**
 * Takes the editor state and the two slider view models from its caller; the X model drives the
 * first row and the Y model drives the second.
 */
class PositionRulerPanel(
    val basicViewModel: BasicViewState,
    val positionXAxisRulerSlideViewModel: RulerSliderViewModel,
    val positionYAxisRulerSlideViewModel: RulerSliderViewModel,
) {
    /**
     * Draws text only: TextItem renders the values that dragState.createText builds.
     */
    private val rulerScrollState = EditorComponents()
    /**
     * Builds every text value shown in the panel; as a field, the same instance serves every call
     * to Content.
     */
    private val dragState = ComponentFactory2()

    @Composable
    fun Content() {
        // Read through a delegate, so each use below sees the current X offset; the Y value on the
        // next line is read the same way.
        val xAxisValue by positionXAxisRulerSlideViewModel.offsetState.collectAsState()
        val yAxisValue by positionYAxisRulerSlideViewModel.offsetState.collectAsState()
        val color = AppSettings.strings.textColor
        // One unscaled height serves both rows, the label and value boxes and the sliders, so
        // every part of a row lines up; it is scaled once and reused.
        val unscaledSliderHeight = 42f
        val scaledSliderHeight = AppSettings.scaleDimension(unscaledSliderHeight)
        // Width of each row before scaling: 29 label + 11 gap + 244 slider + 11 gap + 29 value =
        // 324, plus 16 of padding on each side, 356 in all.
        Column(
            modifier = Modifier
                .padding(horizontal = AppSettings.scaleDimension(16f))
                .padding(
                    top = AppSettings.scaleDimension(6f),
                    bottom = AppSettings.scaleDimension(12f)
                )
                .fillMaxWidth(1f)
        ) {
            // spacedBy puts 11 scaled units between the three children: label, slider and value.
            Row(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .height(scaledSliderHeight),
                horizontalArrangement = Arrangement.spacedBy(
                    AppSettings.scaleDimension(
                        11f
                    )
                ),
                verticalAlignment = Alignment.Top
            ) {
                // Fixed 29-wide label slot aligned to the start, so the slider begins at the same
                // x in both rows.
                Box(
                    modifier = Modifier
                        .height(scaledSliderHeight)
                        .width(AppSettings.scaleDimension(29f)),
                    contentAlignment = Alignment.CenterStart
                ) {
                    val xAxisText = dragState.createText("X axis", TextStyles.smallMedium, color)
                    rulerScrollState.TextItem(xAxisText)
                }
                // Inside with, this is the X view model. Its value moves the clip along X and keeps
                // the current Y.
                with(positionXAxisRulerSlideViewModel) {
                    // A new RulerSliderContainer wraps the same view model on every call to
                    // Content; its vibration callback does nothing.
                    RulerSliderContainer(
                        rulerSliderViewModel = this,
                        onValueChanged = { basicViewModel.editorListener.moveCursor(it, basicViewModel.sliderConfig.frameCoordinateY, false) },
                        triggerVibrationCallback = {}
                    ).Content(
                        modifier = Modifier
                            .width(AppSettings.scaleDimension(244f))
                            .height(scaledSliderHeight)
                    )
                }
                // Value slot aligned to the end, the same width as the label slot.
                Box(
                    modifier = Modifier
                        .height(scaledSliderHeight)
                        .width(AppSettings.scaleDimension(29f)),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    // Shows the index that snapIndex returns for the collected X offset, not the
                    // offset itself.
                    val indexText = dragState.createText(
                        positionXAxisRulerSlideViewModel.snapIndex(xAxisValue).toString(),
                        TextStyles.valueText, color
                    )
                    rulerScrollState.TextItem(indexText)
                }

            }
            // Same layout as the X row, applied to Y.
            Row(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .height(scaledSliderHeight),
                horizontalArrangement = Arrangement.spacedBy(
                    AppSettings.scaleDimension(
                        11f
                    )
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .height(scaledSliderHeight)
                        .width(AppSettings.scaleDimension(29f)),
                    contentAlignment = Alignment.CenterStart
                ) {
                    val xAxisText = dragState.createText("Y axis", TextStyles.smallMedium, color)
                    rulerScrollState.TextItem(xAxisText)
                }
                // The Y slider moves the clip along Y and keeps the current X.
                with(positionYAxisRulerSlideViewModel) {
                    // Built like the X slider, with the two coordinates swapped in the moveCursor
                    // call.
                    RulerSliderContainer(
                        rulerSliderViewModel = this,
                        onValueChanged = { basicViewModel.editorListener.moveCursor(basicViewModel.sliderConfig.frameCoordinateX, it, false) },
                        triggerVibrationCallback = {}
                    ).Content(
                        modifier = Modifier
                            .width(AppSettings.scaleDimension(244f))
                            .height(scaledSliderHeight)
                    )
                }
                Box(
                    modifier = Modifier
                        .height(scaledSliderHeight)
                        .width(AppSettings.scaleDimension(29f)),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    // Uses yAxisValue, collected at the top of Content, so this number tracks the
                    // Y slider's offset.
                    val indexText = dragState.createText(
                        positionYAxisRulerSlideViewModel.snapIndex(yAxisValue).toString(),
                        TextStyles.valueText, color
                    )
                    rulerScrollState.TextItem(indexText)
                }

            }
        }
    }
}
