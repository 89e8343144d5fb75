/*
 * Renders a scrolling panel for a text label, with a colour picker above four sliders, and writes
 * the user's edits back into the label model held by a TextEditorState. Bind must run first: it
 * stores the state and a change callback in lateinit fields and then composes Content, which shows
 * a ColorPanel followed by Sections. Sections builds one shared modifier and stacks the four
 * sliders. Each slider reads one label value through collectState and writes it back only while a
 * colour selection is active. Every edit ends by calling the stored callback, whether or not the
 * model changed.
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
import app.editor.actions.TextToolbarModel
import app.editor.actions.TextEditorState
import app.editor.toolmenu.SpacerModifiers.spacerModifier
import app.ui.master.EditorComponents
import app.state.StateUtils.observe as collectState
import app.AppSettings.scaleDimension as scaledDp
import app.AppSettings.getSpacerSize as spacerSize
import app.textcolor.ColorPanel
import app.editor.model.SliderModel
import com.draranor.editor.data.enums.ColorSelectionType
import com.draranor.editor.data.enums.SpacerType

class TextContainerPanel {
    /**
     * Set by Bind on every composition; reading it before Bind has run throws
     * UninitializedPropertyAccessException, so Content and the sliders must be composed through
     * Bind.
     */
    lateinit var textContainerUtils: TextEditorState
    /**
     * Called after each colour pick, each reset and each slider move, including a slider move that
     * the selection guard keeps from changing the model.
     */
    lateinit var onChangedCallback: () -> Unit
    private val textRenderer = EditorComponents()
    private val textStyleHelper = TextToolbarModel()


    @Composable
    fun Content() {
        // Each value is observed through collectState, so a change to the colour, the gradient or
        // the selection type recomposes the panel and passes the new value to ColorPanel.
        val color by collectState(textContainerUtils.stateHolder.value.labelUIModel.color)
        val gradient by collectState(textContainerUtils.stateHolder.value.labelUIModel.gradientColor)
        val colorSelectionType by collectState(textContainerUtils.stateHolder.value.labelUIModel.labelColorSelectionType)
        // The column scrolls vertically, so the colour panel and the four slider rows may be
        // taller than the visible area; the children are spaced by the level-1 spacer size.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    spacerModifier(
                        SpacerType.SPACER_LEV_1, SpacerType.SPACER_LEV_2
                    )
                )
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(spacerSize(SpacerType.SPACER_LEV_1)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A new ColorPanel is built on every recomposition. A pick writes the label colour or
            // gradient and marks a colour chosen; reset clears the choice. Each then notifies the owner.
            val label = textContainerUtils.stateHolder.value.labelUIModel
            // The type selector is turned off here, and the current selection type is passed in
            // from the label model instead.
            ColorPanel().render(
                textContainerUtils,
                showTypeSelector = false,
                selectedColor = color,
                selectedGradient = gradient,
                colorSelectionType = colorSelectionType,

                updateSelectedColor = {
                    label.labelColorSelectionType.value = ColorSelectionType.ColorAsset
                    textContainerUtils.setBorderColor(it)
                    onChangedCallback()

                },
                updateSelectedGradient = {
                    label.labelColorSelectionType.value = ColorSelectionType.ColorAsset
                    textContainerUtils.setBorderGradient(it)
                    onChangedCallback()
                },
                onDismiss = {
                    label.labelColorSelectionType.value = ColorSelectionType.None
                    onChangedCallback.invoke()
                },
            )
            // The sliders follow the colour panel inside the same scrolling column.
            Sections()
        }

    }


    @Composable
    fun ShadowSlider(modifier: Modifier) {
        // The value is read back through collectState, so both the slider and the number beside it
        // follow the label's height value.
        val shadow = collectState(textContainerUtils.stateHolder.value.labelUIModel.height)
        // All four sliders share this row shape: an empty first lambda, a SliderModel seeded with
        // the current value, a text row showing that value cut to an integer (12.7 shows as "12"),
        // a level-2 spacer and the caller's modifier.
        textRenderer.SliderRow(
            {},
            SliderModel(value = shadow.value),
            {
                textRenderer.TextRow(
                    TextToolbarModel.createPlainText(shadow.value.toInt().toString()),
                    textStyleHelper.secondaryPadding
                )
            },
            SpacerType.SPACER_LEV_2,
            modifier,
            onProgressChanged = { newValue ->
                if (textContainerUtils.stateHolder.value.labelUIModel.labelColorSelectionType.value != ColorSelectionType.None) {
                    // With the selection type at None, the move is dropped and the model keeps its
                    // height; only the callback below still fires.
                    textContainerUtils.stateHolder.value.labelUIModel.height.value = newValue
                }
                onChangedCallback()
            }
        )
    }

    @Composable
    fun OutlineSlider(modifier: Modifier) {
        // This slider follows the same pattern as ShadowSlider but is bound to the label's opacity
        // value.
        val outline = collectState(textContainerUtils.stateHolder.value.labelUIModel.opacity)
        textRenderer.SliderRow(
            {},
            SliderModel(value = outline.value),
            {
                textRenderer.TextRow(
                    TextToolbarModel.createPlainText(outline.value.toInt().toString()),
                    textStyleHelper.secondaryPadding
                )
            },
            SpacerType.SPACER_LEV_2,
            modifier,
            onProgressChanged = { newValue ->
                if (textContainerUtils.stateHolder.value.labelUIModel.labelColorSelectionType.value != ColorSelectionType.None) {
                    textContainerUtils.stateHolder.value.labelUIModel.opacity.value = newValue
                }
                onChangedCallback()
            }
        )
    }

    @Composable
    fun LineSpacingSlider(modifier: Modifier) {
        // This slider is bound to the label's cornerRadius value, with the same guard and
        // callback.
        val lineSpacing = collectState(textContainerUtils.stateHolder.value.labelUIModel.cornerRadius)
        textRenderer.SliderRow(
            {},
            SliderModel(value = lineSpacing.value),
            {
                textRenderer.TextRow(
                    TextToolbarModel.createPlainText(lineSpacing.value.toInt().toString()),
                    textStyleHelper.secondaryPadding
                )
            },
            SpacerType.SPACER_LEV_2,
            modifier,
            onProgressChanged = { newValue ->
                if (textContainerUtils.stateHolder.value.labelUIModel.labelColorSelectionType.value != ColorSelectionType.None) {
                    textContainerUtils.stateHolder.value.labelUIModel.cornerRadius.value = newValue
                }
                onChangedCallback()
            }
        )
    }

    @Composable
    fun LetterSpacingSlider(modifier: Modifier) {
        // This slider is bound to the label's width value, with the same guard and callback.
        val letterSpacing = collectState(textContainerUtils.stateHolder.value.labelUIModel.width)
        textRenderer.SliderRow(
            {},
            SliderModel(value = letterSpacing.value),
            {
                textRenderer.TextRow(
                    TextToolbarModel.createPlainText(letterSpacing.value.toInt().toString()),
                    textStyleHelper.secondaryPadding
                )
            },
            SpacerType.SPACER_LEV_2,
            modifier,
            onProgressChanged = { newValue ->
                if (textContainerUtils.stateHolder.value.labelUIModel.labelColorSelectionType.value != ColorSelectionType.None) {
                    textContainerUtils.stateHolder.value.labelUIModel.width.value = newValue
                }
                onChangedCallback()
            }
        )
    }


    /**
     * Callers enter here: the state and the callback are stored on this instance before Content is
     * composed, because Content and every slider read those lateinit fields.
     */
    @Composable
    fun Bind(textContainerUtils: TextEditorState, onChangedCallback: () -> Unit) {
        this.textContainerUtils = textContainerUtils
        this.onChangedCallback = onChangedCallback
        Content()
    }

    /**
     * Observes the selection type itself to pick the alpha that all four rows share.
     */
    @Composable
    fun Sections() {
        // Sliders are dimmed while no color is selected
        val alpha = if (collectState(textContainerUtils.stateHolder.value.labelUIModel.labelColorSelectionType).value == ColorSelectionType.None) 0.5f else 1.0f
        // One modifier is reused by all four sliders, so each row is 38 scaled units tall, carries
        // the same alpha and gets level-0 and level-4 spacing.
        val modifier = Modifier
            .height(scaledDp(38f))
            .alpha(alpha)
            .then(spacerModifier(SpacerType.SPACER_LEV_0, SpacerType.SPACER_LEV_4))
        // The call order sets the on-screen order from top to bottom: opacity, cornerRadius,
        // width, then height.
        OutlineSlider(modifier)
        LineSpacingSlider(modifier)
        LetterSpacingSlider(modifier)
        ShadowSlider(modifier)
    }


}
