/*
 * Renders an image-adjustment panel whose body depends on a selected title held in an
 * AdjustmentStateHolder: "Curve" and "HSL" hand off to their own views, and any other title shows
 * a header row, one slider and a row of tabs. Tapping a tab writes its name into that title state,
 * so every reader recomposes and the slider switches. Slider moves are written into
 * MutableStateFlow<Float> holders on the adjustment model and reported through onAdjustmentChange.
 * Cancel, done and the system back gesture go to the constructor callbacks.
 */
package app.adjustment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.AppSettings
import app.compose.BrightnessPanel
import app.editor.model.SliderModel
import app.editor.model.TextAttributeModel
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.SpacerModifiers
import app.editor.toolmenu.TextStyles
import adjustment.AdjustmentDraftModel
import app.hsl.HslAdjustmentView
import app.storage.MediaUtils.SliderRanges as AdjustmentSliders
import app.state.StateHolder
import app.state.observeAsState
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.flow.MutableStateFlow
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import app.ui.master.ModifierFactory
import app.editor.model.EditorState
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.enums.SpacerType

/**
 * Takes the draft to edit and three callbacks. Every render method below reads the same
 * adjustmentState, so the selected title and the change flag are shared across header, slider and
 * tabs.
 */
class AdjustmentPanel(
    val selectedAdjustment: AdjustmentDraftModel,
    val onTappedCancel: () -> Unit,
    val onTappedDone: () -> Unit,
    val onAdjustmentChange: () -> Unit,
) {
    val labelFactory = ComponentFactory2()
    val actionButton = EditorComponents()
    val panelModifiers = ModifierFactory()
    val textStyles = AdjustmentsPanel()
    /**
     * Built once per panel instance from the draft. Its titleState and hasChanges are what the
     * composables observe, so a new AdjustmentPanel gets a fresh holder.
     */
    val adjustmentState = AdjustmentStateHolder(selectedAdjustment)

    @Composable
    fun renderContent() {
        Box {
            renderSelectedAdjustment()
        }
    }

    @Composable
    fun renderSelectedAdjustment() {
        val selectedTitle by adjustmentState.titleState.observeAsState()
        // Curve and HSL replace the whole panel. The else branch covers slider titles such as
        // "Brightness" and any unknown title; for an unknown title the header and tabs still
        // render, but renderSlider draws nothing.
        when (selectedTitle) {
            "Curve" -> {
                BrightnessPanel(
                    toneCurveModel = selectedAdjustment.toneCurveModel,
                    onCloseView = { onTappedCancel() },
                    onAdjustmentChange = { onAdjustmentChange() },
                ).drawPanel()
            }
            "HSL" -> {
                HslAdjustmentView(
                    hslModel = selectedAdjustment.hslModel,
                    onCloseView = { onTappedCancel() },
                    onAdjustmentChange = { onAdjustmentChange() },
                ).drawCloseBar()
            }
            else -> {
                Column(modifier = panelModifiers.sliderRowModifier()) {
                    renderHeader()
                    renderSlider()
                    renderTabs()
                }
            }
        }
        // Composed after whichever branch rendered, so the system back gesture goes to
        // onTappedDone. The Curve and HSL views instead close through onTappedCancel.
        BackHandler { onTappedDone() }
    }

    @Composable
    fun renderTabs() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val selectedTitle by adjustmentState.titleState.observeAsState()
            LazyRow(modifier = Modifier.fillMaxWidth()) {
                // One tab per entry in textStyles.adjustments. A tab's name must match a string in
                // the when blocks, e.g. "Brightness", or selecting it shows no slider.
                items(textStyles.adjustments) { item ->
                    // A tab is selected when its name matches the selected title.
                    val isSelected = selectedTitle == item.name
                    val iconItem = textStyles.state.createIcon(
                        iconName = item.icon,
                        color = if (isSelected) AppSettings.strings.primary else AppSettings.strings.content,
                        sizeType = IconSizeType.md,
                    )
                    val textItem = textStyles.state.createText(
                        title = item.name,
                        textStyle = TextStyles.mediumMedium,
                        color = if (isSelected) AppSettings.strings.primary else AppSettings.strings.content,
                    )
                    // The click writes the tab name into titleState, which recomposes
                    // renderSelectedAdjustment and renderSlider. Choosing Curve or HSL swaps the
                    // whole panel out, including this tab row.
                    actionButton.IconTextButton(
                        EditorState(
                            iconItem,
                            textItem,
                            Modifier.padding(
                                horizontal = AppSettings.scaleDimension(16f),
                                vertical = AppSettings.scaleDimension(16f)
                            ),
                            Modifier.height(4.dp),
                        ),
                        clickAction = { adjustmentState.titleState.value = item.name },
                    )
                }
            }
        }
    }

    @Composable
    fun renderToggleRow() {
        // Runs on every recomposition of the header, before hasChanges is read, so the flag passed
        // to createLargeIcon for the save icon reflects the model at that moment.
        adjustmentState.updateHasChanges()
        val hasChanges by adjustmentState.hasChanges.observeAsState()
        val saveIcon = labelFactory.createLargeIcon(ButtonConstants.save, hasChanges)
        actionButton.IconButton(iconAttributeModel = saveIcon, onClick = { onTappedDone() })
    }

    @Composable
    fun renderSlider() {
        val adjustment = adjustmentState.adjustmentModel
        val selectedTitle by adjustmentState.titleState.observeAsState()
        Column(
            modifier = Modifier.fillMaxWidth()
                .height(AppSettings.scaleDimension(60f))
                .then(SpacerModifiers.spacerModifier(SpacerType.SPACER_LEV_1, SpacerType.SPACER_LEV_2)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Both when blocks must list the same titles: the first picks the value flow to edit,
            // the second its range model. For an unmatched title sliderHolder is null and nothing
            // is drawn, so the fallback SliderModel() never reaches the screen.
            val sliderHolder = when (selectedTitle) {
                "Brightness" -> adjustment.brightness
                "Contrast" -> adjustment.contrast
                "Saturation" -> adjustment.saturation
                "Hue" -> adjustment.hue
                "Sharpness" -> adjustment.sharpness
                "Temperature" -> adjustment.temperature
                "Vignette" -> adjustment.vignette
                "Grain" -> adjustment.grain
                else -> null
            }

            val sliderModel = when (selectedTitle) {
                "Brightness" -> AdjustmentSliders.brightnessSlider
                "Contrast" -> AdjustmentSliders.contrastSlider
                "Saturation" -> AdjustmentSliders.saturationSlider
                "Hue" -> AdjustmentSliders.hueSlider
                "Sharpness" -> AdjustmentSliders.sharpnessSlider
                "Temperature" -> AdjustmentSliders.temperatureSlider
                "Vignette" -> AdjustmentSliders.vignetteSlider
                "Grain" -> AdjustmentSliders.grainSlider
                else -> SliderModel()
            }
            sliderHolder?.let { renderSliderControl(it, sliderModel) }
        }
    }

    @Composable
    fun renderValueText(value: Float) {
        // toInt truncates toward zero, so 12.9 shows as "12" and -0.7 as "0".
        val literal = TextAttributeModel(
            text = value.toInt().toString(),
            textStyle = TextStyles.smallRegular,
            textColor = AppSettings.strings.content
        )
        actionButton.TextRow(
            textAttribute = literal,
            rowAttribute = textStyles.panel
        )
    }

    /**
     * Slider bound to the given holder; every change is written back and reported.
     */
    @Composable
    fun renderSliderControl(holder: MutableStateFlow<Float>, model: SliderModel) {
        // Collecting the holder here recomposes the slider whenever the value changes, including
        // writes from other code.
        val flow by holder.collectAsState()
        Box(modifier = Modifier.size(AppSettings.scaleDimension(260f), AppSettings.scaleDimension(40f))) {
            // The copy keeps the range from the per-title model and overrides only the current
            // value and colours. The shared AdjustmentSliders entry itself is left as it is.
            val stateSliderModel = model.copy(
                value = flow,
                thumbColor = AppSettings.strings.primary,
                activeTrackColor = AppSettings.strings.track
            )
            // Each progress change writes the new float into the holder first and only then calls
            // onAdjustmentChange, so the listener sees the updated value.
            actionButton.LabeledSlider(
                {},
                stateSliderModel,
                {
                    // The label collects the same flow on its own, so the shown number follows the
                    // thumb while it is dragged.
                    val current by holder.collectAsState()
                    renderValueText(value = current)
                },
                onProgressChanged = { newValue ->
                    holder.value = newValue
                    onAdjustmentChange()
                }
            )
        }
    }

    @Composable
    fun renderHeader() {
        val cancelIcon = labelFactory.createLargeIcon(ButtonConstants.cancel, true)
        val doneIcon = labelFactory.createLargeIcon(ButtonConstants.done, true)
        // Cancel sits on the left and done on the right, with the save toggle between them. Both
        // side icons are built with true, unlike the save icon, whose second argument follows
        // hasChanges.
        actionButton.SwipeRow(
            cancelIcon,
            leadingAction = { onTappedCancel() },
            content = { renderToggleRow() },
            trailing = doneIcon,
            trailingAction = { onTappedDone() }
        )

    }
}
