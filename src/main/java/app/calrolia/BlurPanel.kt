/*
 * A Compose editing panel for a blur setting, built around one BlurViewModel created from the blur
 * passed in, which holds all of the panel's state. drawPanel draws a top row with cancel, a
 * scrolling strip of blur types and done, and under it the sliders for the selected type. Every
 * chip tap or slider move first updates the view model, then passes the view model's whole current
 * blur to onSliderChange. Cancel and done only call the caller's callbacks.
 */
package app.calrolia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.draranor.editor.data.enums.BlurType
import com.draranor.editor.data.enums.IconSizeType
import app.AppSettings
import app.BlurItem
import app.background.BlurModel
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import app.ui.master.ModifierFactory as PanelModifiers
import app.editor.model.IconAttributeModel
import app.editor.model.SliderModel
import app.editor.toolmenu.ButtonConstants

/** The blur being edited, as the panel reads it. */
private val BlurViewModel.currentBlur: BlurModel get() = getCurrentBlur()

class BlurPanel(blur: BlurModel, onTappedCancel: () -> Unit, onTappedDone: () -> Unit, onSliderChange: (BlurModel) -> Unit) {
    private val editorComponents: EditorComponents = EditorComponents()
    private val itemListHolder: ItemListHolder = ItemListHolder()

    private val onTappedCancel: () -> Unit = onTappedCancel

    private val onTappedDone: () -> Unit = onTappedDone

    private val onSliderChange: (BlurModel) -> Unit = onSliderChange

    private val labelFactory: ComponentFactory2 = ComponentFactory2()
    private val panelModifiers: PanelModifiers = PanelModifiers()
    // Every read and write in the panel goes through this view model, so the values shown always
    // come from it and not from the blur passed to the constructor.
    private val controlsViewModel: BlurViewModel = BlurViewModel(blur)

    init {
        // Seven choices, all with the same blur icon; NoBlur is left out, so it can never be
        // picked from the strip.
        this.itemListHolder.items = arrayListOf(BlurItem(blurType = BlurType.GaussianBlur, iconName = ButtonConstants.blurIcon), BlurItem(blurType = BlurType.SurfaceBlur, iconName = ButtonConstants.blurIcon), BlurItem(blurType = BlurType.SpinBlur, iconName = ButtonConstants.blurIcon), BlurItem(blurType = BlurType.MotionBlur, iconName = ButtonConstants.blurIcon), BlurItem(blurType = BlurType.RadialBlur, iconName = ButtonConstants.blurIcon), BlurItem(blurType = BlurType.BoxBlur, iconName = ButtonConstants.blurIcon), BlurItem(blurType = BlurType.ChannelBlur, iconName = ButtonConstants.blurIcon))
    }

    // Horizontal list of blur types; tapping one selects it and reports the updated blur.
    @Composable
    fun drawSlider() {
        // Read once per composition and compared with each item, so only the chip whose type
        // matches is drawn as selected.
        val selectedType = this.controlsViewModel.currentBlur.type
        LazyRow(modifier = Modifier.width(AppSettings.scaleDimension(268.0f)), verticalAlignment = Alignment.CenterVertically) {
            // The !! depends on init having filled the list before any drawing happens.
            items(itemListHolder.items!!) { item ->
                editorComponents.TextItem(labelFactory.chipText(item.blurType.name, item.blurType == selectedType), onClick = {
                    controlsViewModel.setBlurType(item.blurType)
                    onSliderChange(controlsViewModel.currentBlur)
                })
            }
        }
    }

    @Composable
    fun drawControls() {
        // spacedBy(0.dp) stacks the button row straight on top of the type controls with no gap
        // between them.
        Column(modifier = panelModifiers.threeSixtySliderModifier(), verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top), horizontalAlignment = Alignment.Start) {
            drawButtons()
            drawBlurTypeControls()
        }
    }

    // One row: icon, label, slider and the slider's current value.
    @Composable
    fun drawLabeledRow(text: String, value: SliderModel, modifier: Modifier, onSliderChange: (Float) -> Unit) {
        // The fixed widths inside add up to 30 + 60 + 200 + 60 = 350 scaled units, plus 12 units
        // of padding on each side.
        Box(modifier = modifier.fillMaxWidth().padding(horizontal = AppSettings.scaleDimension(12.0f)), contentAlignment = Alignment.Center) {
            Row(horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier.width(AppSettings.scaleDimension(30.0f)), contentAlignment = Alignment.Center) {
                    editorComponents.IconButton(labelFactory.createIcon(ButtonConstants.blurIcon, AppSettings.strings.iconTint, IconSizeType.sm))
                }
                Box(modifier = Modifier.width(AppSettings.scaleDimension(60.0f)), contentAlignment = Alignment.Center) {
                    editorComponents.TextItem(labelFactory.bodyText(text))
                }
                drawIntensitySlider(value, onSliderChange)
                Box(modifier = Modifier.width(AppSettings.scaleDimension(60.0f)), contentAlignment = Alignment.Center) {
                    // toInt() drops the fraction, so a value of 37.8 shows as 37.
                    editorComponents.TextItem(labelFactory.bodyText(value.value.toInt().toString()))
                }
            }
        }
    }

    @Composable
    fun drawPanel() {
        drawControls()
    }

    @Composable
    fun drawBlurTypeControls() {
        val viewModel = this.controlsViewModel
        // Without a selected blur the panel starts on Gaussian blur.
        if (viewModel.currentBlur.type == BlurType.NoBlur) {
            viewModel.setBlurType(BlurType.GaussianBlur)
        }
        // These reads come after the default is applied, so type is already GaussianBlur in that
        // case.
        val type = viewModel.currentBlur.type
        val intensity = viewModel.currentBlur.density
        val threshold = viewModel.currentBlur.threshold
        val redIntensity = viewModel.currentBlur.redChannelDensity
        val greenIntensity = viewModel.currentBlur.greenChannelDensity
        val blueIntensity = viewModel.currentBlur.blueChannelDensity
        val angle = viewModel.currentBlur.direction
        Column(modifier = panelModifiers.sliderPaddingModifier(), verticalArrangement = Arrangement.SpaceEvenly) {
            // Surface gets amount and threshold, Channel gets red, green and blue, and Motion gets
            // amount and angle. Every other type (Gaussian, Spin, Radial, Box) falls to else and
            // shows only amount.
            when (type) {
                BlurType.SurfaceBlur -> {
                    val str = AppSettings.languageStrings
                    // Each slider callback first sets its one field and then sends the whole
                    // current blur. The receiver always gets the full model, not just the value
                    // that changed.
                    drawLabeledRow(str.amount, SliderModel(value = intensity), Modifier, { value ->
                        controlsViewModel.setAmount(value)
                        onSliderChange(controlsViewModel.currentBlur)
                    })
                    drawLabeledRow(str.threshold, SliderModel(value = threshold), Modifier, { value ->
                        controlsViewModel.setThreshold(value)
                        onSliderChange(controlsViewModel.currentBlur)
                    })
                }
                BlurType.ChannelBlur -> {
                    val str = AppSettings.languageStrings
                    drawLabeledRow(str.red, SliderModel(value = redIntensity), Modifier, { value ->
                        controlsViewModel.setRedIntensity(value)
                        onSliderChange(controlsViewModel.currentBlur)
                    })
                    drawLabeledRow(str.green, SliderModel(value = greenIntensity), Modifier, { value ->
                        controlsViewModel.setGreenIntensity(value)
                        onSliderChange(controlsViewModel.currentBlur)
                    })
                    drawLabeledRow(str.blue, SliderModel(value = blueIntensity), Modifier, { value ->
                        controlsViewModel.setBlueIntensity(value)
                        onSliderChange(controlsViewModel.currentBlur)
                    })
                }
                BlurType.MotionBlur -> {
                    val str = AppSettings.languageStrings
                    drawLabeledRow(str.amount, SliderModel(value = intensity), Modifier, { value ->
                        controlsViewModel.setAmount(value)
                        onSliderChange(controlsViewModel.currentBlur)
                    })
                    // Only the angle slider sets its own range, 0 to 180. The other sliders use
                    // whatever range SliderModel has by default.
                    drawLabeledRow(str.angle, SliderModel(range = Pair(0.0f, 180.0f), value = angle), Modifier, { value ->
                        controlsViewModel.setAngle(value)
                        onSliderChange(controlsViewModel.currentBlur)
                    })
                }
                else -> {
                    drawLabeledRow(AppSettings.languageStrings.amount, SliderModel(value = intensity), Modifier, { value ->
                        controlsViewModel.setAmount(value)
                        onSliderChange(controlsViewModel.currentBlur)
                    })
                }
            }
        }
    }

    @Composable
    fun drawIntensitySlider(value: SliderModel, onSliderChange: (Float) -> Unit) {
        Box(modifier = Modifier.size(AppSettings.scaleDimension(200.0f), AppSettings.scaleDimension(40.0f))) {
            val colors = AppSettings.strings
            // copy keeps the model's range and value and swaps in the theme's track colours. The
            // first lambda does nothing, and each progress change is passed on to the row's
            // callback.
            editorComponents.SliderRow({}, value.copy(value = value.value, activeTrackColor = colors.sliderActiveColor, inactiveTrackColor = colors.sliderInactiveColor), onProgressChanged = { onSliderChange(it) })
        }
    }

    @Composable
    fun drawButtons() {
        Row(modifier = panelModifiers.sliderTrackModifier(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            // Cancel only calls the callback. The panel does not undo any change already sent
            // through onSliderChange.
            editorComponents.IconButton(labelFactory.createLargeIcon(ButtonConstants.cancelIcon, true), onClick = { onTappedCancel() })
            // The blur-type strip sits between the two buttons, and SpaceBetween pushes the
            // buttons to the outer edges.
            drawSlider()
            editorComponents.IconButton(labelFactory.createLargeIcon(ButtonConstants.doneIcon, true), onClick = { onTappedDone() })
        }
    }
}
