/*
 * Builds a text-shadow editing panel in Compose: a colour picker followed by four labeled sliders,
 * all bound to the shadowUIModel of a TextEditorState. setTextContainer must be the entry point,
 * since it fills the lateinit editor state and change callback that every other composable here
 * reads. Each slider observes one shadow value for display and, on change, writes through a
 * TextEditorState setter and then calls the callback. The picker's colour selection type also
 * decides whether the sliders are drawn dimmed.
 */
package app.editor.handlers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.state.observeAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import app.editor.actions.TextEditorState
import app.editor.actions.TextToolbarModel
import app.editor.model.SliderModel
import app.editor.toolmenu.SpacerModifiers.spacerModifier
import app.textcolor.ColorPanel
import app.AppSettings.scaleDimension as scaledDp
import app.AppSettings.getSpacerSize as spacerSize
import app.ui.master.EditorComponents
import com.draranor.editor.data.enums.ColorSelectionType
import com.draranor.editor.data.enums.SpacerType

class TextAdjustPanel {

    /**
     * Supplies LabeledSlider for every slider here; not the same as
     * textContainerUtils.stateHolder, which holds the observed shadow values.
     */
    val stateHolder = EditorComponents()
    val containerHelper = TextToolbarModel()
    /**
     * Set only by setTextContainer; reading it or onChangedCallback before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var textContainerUtils: TextEditorState
    lateinit var onChangedCallback: () -> Unit

    @Composable
    fun setTextContainer(
        textContainerUtils: TextEditorState,
        onChangedCallback: () -> Unit
    ) {
        // Both fields are reassigned on every recomposition before the picker renders, so the
        // nested composables read the latest editor and callback.
        this.textContainerUtils = textContainerUtils
        this.onChangedCallback = onChangedCallback
        ColorPickerSection()
    }

    @Composable
    fun offsetSlider(modifier: Modifier) {

        // The label truncates toward zero through toInt, so 12.7 shows as 12 and -3.9 as -3; the
        // range is -100 to 100 with 0 as default.
        val progress = textContainerUtils.stateHolder.value.shadowUIModel.shadowOffsetX.observeAsState()

        stateHolder.LabeledSlider(
            { Text(text = "Offset") },
            SliderModel(
                range = Pair(-100f, 100f),
                value = progress.value,
                defaultValue = 0.0f
            ),
            { Text(text = progress.value.toInt().toString()) },
            SpacerType.SPACER_LEV_2,
            modifier,
            { value ->
                textContainerUtils.setShadowOffset(value)
                onChangedCallback()
            }
        )
    }

    @Composable
    fun blurSlider(modifier: Modifier) {
        // Blur reads shadowRadius and is limited to 0 through 100; no default is passed here,
        // unlike offset and stroke.
        val progress = textContainerUtils.stateHolder.value.shadowUIModel.shadowRadius.observeAsState()
        stateHolder.LabeledSlider(
            { Text(text = "Blur") },
            SliderModel(
                range = Pair(0f, 100f),
                value = progress.value
            ),
            { Text(text = progress.value.toInt().toString()) },
            SpacerType.SPACER_LEV_2,
            modifier,
            { value ->
                textContainerUtils.setShadowBlur(value)
                onChangedCallback()
            }
        )
    }

    @Composable
    fun sizeSlider(modifier: Modifier) {
        // The displayed value comes from shadowAlpha while changes go through setShadowSize; no
        // range is passed, so SliderModel's own range applies.
        val progress = textContainerUtils.stateHolder.value.shadowUIModel.shadowAlpha.observeAsState()

        stateHolder.LabeledSlider(
            { Text(text = "Size") },
            SliderModel(
                value = progress.value,
            ),
            { Text(text = progress.value.toInt().toString()) },
            SpacerType.SPACER_LEV_2,
            modifier,
            { value ->
                textContainerUtils.setShadowSize(value)
                onChangedCallback()
            }
        )
    }

    @Composable
    fun strokeSlider(modifier: Modifier) {
        // Stroke reads shadowOffsetY and writes through setShadowStroke, using the same -100 to
        // 100 range and 0 default as offset.
        val progress = textContainerUtils.stateHolder.value.shadowUIModel.shadowOffsetY.observeAsState()

        stateHolder.LabeledSlider(
            { Text(text = "Stroke") },
            SliderModel(
                value = progress.value,
                range = Pair(-100f, 100f),
                defaultValue = 0.0f
            ),
            { Text(text = progress.value.toInt().toString()) },
            SpacerType.SPACER_LEV_2,
            modifier,
            { value ->
                textContainerUtils.setShadowStroke(value)
                onChangedCallback()
            }
        )
    }

    @Composable
    fun SliderSection() {
        val colorSelectionType by textContainerUtils.stateHolder.value.shadowUIModel.shadowColorSelectionType.observeAsState()
        // Sliders are dimmed while no shadow color is selected
        val disableAlpha = if (colorSelectionType == ColorSelectionType.None) 0.5f else 1f
        // One modifier shared by all four sliders: scaled 38 height, the dimming alpha, then
        // spacing. Alpha only changes drawing, so dimmed sliders still take input.
        val modifier = Modifier
            .height(scaledDp(38f))
            .alpha(disableAlpha)
            .then(spacerModifier(SpacerType.SPACER_LEV_0, SpacerType.SPACER_LEV_4))
        // The call order here is the on-screen order, top to bottom: size, blur, offset, stroke.
        sizeSlider(modifier)
        blurSlider(modifier)
        offsetSlider(modifier)
        strokeSlider(modifier)
    }

    @Composable
    fun ColorPickerSection() {
        // All three observed states are passed down to ColorPanel, so a change to any of them
        // recomposes the picker.
        val selectedColor = textContainerUtils.stateHolder.value.shadowUIModel.shadowColor.observeAsState()
        val gradientColor = textContainerUtils.stateHolder.value.shadowUIModel.gradientColor.observeAsState()
        val colorSelectionType = textContainerUtils.stateHolder.value.shadowUIModel.shadowColorSelectionType.observeAsState()

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(spacerModifier(SpacerType.SPACER_LEV_1, SpacerType.SPACER_LEV_2))
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(spacerSize(SpacerType.SPACER_LEV_1)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A pick writes the shadow colour or gradient and marks a colour chosen; reset clears the
            // choice. Each then reports the change.
            val shadow = textContainerUtils.stateHolder.value.shadowUIModel
            ColorPanel().render(
                textContainerUtils,
                true,
                selectedColor.value,
                gradientColor.value,
                colorSelectionType.value,
                { shadow.shadowColorSelectionType.value = ColorSelectionType.ColorAsset; textContainerUtils.setShadowColor(it); onChangedCallback() },
                { shadow.shadowColorSelectionType.value = ColorSelectionType.ColorAsset; textContainerUtils.setShadowGradient(it); onChangedCallback() },
                onDismiss = {
                    shadow.shadowColorSelectionType.value = ColorSelectionType.None
                    onChangedCallback()
                }
            )
            // The sliders sit inside the scrolling column, below the picker, so they scroll
            // together with it.
            SliderSection()
        }
    }
}
