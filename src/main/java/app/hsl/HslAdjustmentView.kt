/*
 * Builds a Compose panel for per-color HSL adjustment: a header row with close and reset controls,
 * a row of color swatches that picks which entry of the model to edit, and slider rows for that
 * entry's hue, saturation and lightness. All state goes through one HslViewModel wrapping the
 * shared hslModel flow. A swatch tap writes the chosen index to both the model and the view
 * model's selectedIndex, so the sliders recompose for that entry. Slider and reset actions change
 * the model, call syncResetState, then call onAdjustmentChange, so the reset icon keeps up with
 * the model.
 */
package app.hsl

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.AppSettings
import androidx.activity.compose.BackHandler
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.shape.CircleShape
import app.editor.model.IconAttributeModel
import app.editor.model.SliderModel
import app.editor.model.TextAttributeModel
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.TextStyles
import app.filter.adjustment.HslModel
import app.storage.MediaUtils.SliderRanges as SliderPresets
import app.state.StateHolder
import app.state.observeAsState
import kotlinx.coroutines.flow.MutableStateFlow
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import app.ui.master.ModifierFactory
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.enums.SpacerType

/**
 * hslModel is not kept as a property here; it is reached through state.hslModel.
 */
class HslAdjustmentView(
    hslModel: MutableStateFlow<HslModel>,
    val onCloseView: () -> Unit,
    val onAdjustmentChange: () -> Unit
) {
    val buttonFactory = ComponentFactory2()
    val uiComponents = EditorComponents()
    /**
     * Made once when this object is constructed, not remembered in composition, so the selection
     * and reset flag last as long as the view object.
     */
    val state = HslViewModel(hslModel)
    val layoutModifiers = ModifierFactory()

    @Composable
    fun drawContent() {
        // Child order sets screen order: header, swatches, then sliders.
        Column(
            modifier = layoutModifiers.sliderRowModifier()
        ) {
            drawToggleButton()
            drawSwatchRow()
            drawSliders()
        }
    }

    @Composable
    fun drawSliders() {
        with(state) {
            // Observing selectedIndex makes this block recompose after a swatch tap, which makes
            // the line below read a different hsl entry.
            val selectedIndex by this.selectedIndex.observeAsState()

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
            ) {
                hslModel.value.hsl[selectedIndex].also { pair ->
                    pair.hue?.let {
                        drawSliderRow(
                            it, SliderPresets.hueSlider, "Hue"
                        )
                    }
                    // saturation and lightness rows depend on their slider preset being present
                    SliderPresets.saturationSlider?.let {
                        drawSliderRow(
                            pair.saturation, it, "Saturation"
                        )
                    }
                    SliderPresets.lightnessSlider?.let {
                        drawSliderRow(
                            pair.lightness, it, "Lightness"
                        )
                    }
                }
            }
        }

    }

    /**
     * BackHandler is active only while this is composed, and it routes the system back action to
     * the same onCloseView as the header icons.
     */
    @Composable
    fun drawCloseBar() {
        Box {
            drawContent()
        }
        BackHandler {
            onCloseView()
        }
    }

    @Composable
    fun drawToggleButton() {
        // Both header icons get onCloseView as their click action, and the middle slot holds the
        // reset button.
        uiComponents.SwipeRow(
            buttonFactory.createLargeSpacedIcon(ButtonConstants.ICON_HEADER_START, true),
            { onCloseView() },
            { drawActionButtons() },
            buttonFactory.createLargeSpacedIcon(ButtonConstants.ICON_HEADER_END, true),
            { onCloseView() }
        )
    }

    @Composable
    fun drawSwatchRow() {
        // Kept as a state object rather than delegated, so each item lambda reads .value when it
        // runs.
        val selectedIndex = state.selectedIndex.observeAsState()
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center
        ) {
            // A swatch's position in swatchColors is also its index into the model's hsl entries.
            itemsIndexed(HslModel.swatchColors) { index, color ->
                drawSwatch(color, index == selectedIndex.value) {
                    // The model's hslColorIndex keeps the choice with the model and seeds
                    // selectedIndex the next time an HslViewModel is built. selectedIndex drives
                    // the recomposition of the highlight and the sliders.
                    state.hslModel.value.hslColorIndex = index
                    state.selectedIndex.value = index
                }
            }
        }
    }

    @Composable
    fun drawActionButtons() {
        val resetVisible by state.resetVisible.observeAsState()

        // resetVisible fills the same boolean argument that the header icons set to true.
        uiComponents.IconButton(
            buttonFactory.createLargeSpacedIcon(ButtonConstants.ICON_RESET, resetVisible),
            onClick = {
                state.hslModel.value.reset()
                state.syncResetState()
                onAdjustmentChange()
            }
        )
    }

    @Composable
    fun drawSwatch(color: Color, selected: Boolean, onClick: () -> Unit) {
        Box(
            modifier = Modifier
                .padding(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_2))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick
                ),
            contentAlignment = Alignment.Center
        ) {
            // Box draws its children in order, so the selected marker is drawn first and the
            // swatch circle is drawn on top of it, both centered.
            if (selected) {
                uiComponents.IconButton(
                    IconAttributeModel(
                        name = ButtonConstants.ICON_SWATCH_SELECTED,
                        iconSizeType = IconSizeType.lg,
                        color = AppSettings.strings.primary
                    )
                )
            }
            // A 1-unit outline at half alpha, inset by 2 units, rings the md-size swatch icon,
            // which is tinted with the swatch color.
            Box(
                modifier = Modifier
                    .padding(AppSettings.scaleDimension(2f))
                    .border(
                        AppSettings.scaleDimension(1f),
                        AppSettings.strings.outline.copy(alpha = 0.5f),
                        CircleShape,
                    )
            ) {
                uiComponents.IconButton(
                    IconAttributeModel(
                        name = ButtonConstants.ICON_SWATCH,
                        iconSizeType = IconSizeType.md,
                        color = color,
                    )
                )
            }
        }
    }

    @Composable
    fun drawSliderRow(
        model: StateHolder<Float>,
        range: SliderModel,
        label: String
    ) {
        with(state) {
            // Observing the holder makes both the slider thumb and the numeric readout recompose
            // whenever its value changes.
            val pos by model.observeAsState()
            // The three fixed-width cells (label 70, slider 240, value 40, all 40 high) add up to
            // 350 scaled units, centered in the row.
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppSettings.scaleDimension(8f)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Box(modifier = Modifier
                    .width(AppSettings.scaleDimension(70f))
                    .height(AppSettings.scaleDimension(40f)),
                    contentAlignment = Alignment.Center
                ) {
                    uiComponents.TextItem(
                        TextAttributeModel(
                            text = label,
                            textStyle = TextStyles.mediumRegular,
                            textColor = AppSettings.strings.onSurface
                        )
                    )
                }
                Box(modifier = Modifier
                    .size(
                        width = AppSettings.scaleDimension(240f),
                        height = AppSettings.scaleDimension(40f)
                    )
                ) {
                    // copy keeps the preset's other settings and replaces only the value with the
                    // live pos and the two colors. The two empty lambdas are no-op callbacks.
                    uiComponents.LabeledSlider(
                        {},
                        range.copy(
                            value = pos,
                            thumbColor = AppSettings.strings.primary,
                            activeTrackColor = AppSettings.strings.primaryVariant
                        ),
                        {},
                        onProgressChanged = { value ->
                            model.value = value
                            syncResetState()
                            onAdjustmentChange()
                        }
                    )
                }
                Box(modifier = Modifier
                    .width(AppSettings.scaleDimension(40f))
                    .height(AppSettings.scaleDimension(40f)),
                    contentAlignment = Alignment.Center
                ) {
                    uiComponents.TextItem(
                        TextAttributeModel(
                            text = pos.toInt().toString(),
                            textStyle = TextStyles.mediumRegular,
                            textColor = AppSettings.strings.onSurface
                        )
                    )
                }
            }
        }
    }
}
