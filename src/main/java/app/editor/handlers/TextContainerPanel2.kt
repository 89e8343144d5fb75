/*
 * Renders the text colour panel: a colour and gradient picker above an opacity slider, both
 * editing the textColorUIModel of the bound editor state. bind stores the TextEditorState and
 * change callback, then draws Content; this order is required because Content, Slider and Preview
 * all read those lateinit fields. Content observes colour, gradient and selection type and hands
 * them to ColorPanel, whose picks set the selection type. Preview reads that type to dim the
 * slider, and the slider writes alpha only while a colour is selected. Each of these edits ends in
 * onChangedCallback.
 */
package app.editor.handlers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import app.state.observeAsState
import app.editor.actions.TextEditorState
import app.editor.actions.TextToolbarModel
import app.editor.model.SliderModel
import app.editor.toolmenu.SpacerModifiers
import app.textcolor.ColorPanel
import app.AppSettings
import app.AppSettings.scaleDimension
import app.ui.master.EditorComponents
import com.draranor.editor.data.enums.ColorSelectionType
import com.draranor.editor.data.enums.SpacerType

class TextContainerPanel2 {

    @Composable
    fun Content() {
        // Read as delegated observed state, so a new colour, gradient or selection type redraws
        // the picker with current values.
        val colorComp by textContainerUtils.stateHolder.value.textColorUIModel.color.observeAsState()
        val gradComp by textContainerUtils.stateHolder.value.textColorUIModel.gradientColor.observeAsState()
        val selectionType by textContainerUtils.stateHolder.value.textColorUIModel.textColorSelectionType.observeAsState()

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(SpacerModifiers.spacerModifier(SpacerType.SPACER_LEV_1, SpacerType.SPACER_LEV_2))
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_1)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A pick writes the text colour or gradient and marks a colour chosen; reset clears the
            // choice. Each then reports the change through onChangedCallback.
            val textColor = textContainerUtils.stateHolder.value.textColorUIModel
            // The type selector is hidden; the callbacks below set the selection type to
            // ColorAsset on a pick and to None on dismiss.
            ColorPanel().render(
                textContainerUtils = textContainerUtils,
                showTypeSelector = false,
                selectedColor = colorComp,
                selectedGradient = gradComp,
                colorSelectionType = selectionType,
                updateSelectedColor = {
                    textColor.textColorSelectionType.value = ColorSelectionType.ColorAsset
                    textContainerUtils.setFeatureColor(it)
                    onChangedCallback()
                },
                updateSelectedGradient = {
                    textColor.textColorSelectionType.value = ColorSelectionType.ColorAsset
                    textContainerUtils.setFeatureGradient(it)
                    onChangedCallback()
                },
                onDismiss = {
                    textColor.textColorSelectionType.value = ColorSelectionType.None
                    onChangedCallback()
                }
            )

            // Placed inside the scrolling column, so the opacity slider scrolls together with the
            // picker.
            Preview()
        }
    }

    @Composable
    fun bind(textContainerUtils: TextEditorState, onChangedCallback: () -> Unit) {
        // Both fields are assigned before Content runs, because Content and the slider read them;
        // bind is what makes these lateinit properties usable.
        this.textContainerUtils = textContainerUtils
        this.onChangedCallback = onChangedCallback
        Content()
    }

    @Composable
    fun Slider(modifier: Modifier) {
        val textView = textContainerUtils
        val value = textView.stateHolder.value.textColorUIModel.alpha.observeAsState()
        // The slider shows the current alpha. onProgressChanged still calls onChangedCallback when
        // the write is skipped, for example while the selection type is None.
        componentFactory.SliderRow(
            {},
            SliderModel(value = value.value),
            {},
            SpacerType.SPACER_LEV_2,
            modifier,
            onProgressChanged = { newValue: Float ->
                // The value only applies while a color is selected.
                if (textContainerUtils.stateHolder.value.textColorUIModel.textColorSelectionType.value != ColorSelectionType.None) {
                    textContainerUtils.stateHolder.value.textColorUIModel.alpha.value = newValue
                }
                onChangedCallback()
            }
        )
    }

    @Composable
    fun Preview() {
        val textView = textContainerUtils
        val selected = textView.stateHolder.value.textColorUIModel.textColorSelectionType.observeAsState().value

        // Dim the slider while no color is selected.
        val alpha = if (selected == ColorSelectionType.None) 0.5f else 1.0f
        // 38 is passed through scaleDimension, so the slider row height follows the app's
        // dimension scaling.
        val height = scaleDimension(38.0f)

        Slider(
            modifier = Modifier
                .height(height)
                .alpha(alpha)
                .then(SpacerModifiers.spacerModifier(SpacerType.SPACER_LEV_0, SpacerType.SPACER_LEV_4))
        )
    }

    /**
     * Set by bind; reading either field before bind throws UninitializedPropertyAccessException.
     */
    lateinit var textContainerUtils: TextEditorState
    lateinit var onChangedCallback: () -> Unit
    /**
     * Each panel instance builds its own EditorComponents, which supplies the slider row.
     */
    val componentFactory = EditorComponents()
    val strings = TextToolbarModel()
}
