/*
 * Renders the border style panel for a text element: a color panel followed by a width slider and
 * an alpha slider. Every part reads and writes the borderUIModel held by the bound
 * TextEditorState. bind must run first, because it sets the two lateinit fields that every render
 * method reads. bind then calls RenderContent, which draws the ColorPanel and then
 * RenderColorPicker, which draws the two sliders. Each user edit writes one border value and then
 * calls onChangedCallback, so the owner hears of every change made here.
 */
package app.editor.handlers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.rememberUpdatedState
import app.state.observeAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import app.editor.actions.TextEditorState
import app.editor.actions.TextToolbarModel
import app.editor.model.ColorModel
import app.editor.model.GradientModel
import app.editor.model.SliderModel
import app.ui.master.EditorComponents
import com.draranor.editor.data.enums.ColorSelectionType
import com.draranor.editor.data.enums.SpacerType
import app.AppSettings
import app.editor.toolmenu.SpacerModifiers
import app.textcolor.ColorPanel

class TextStyleControls {
    
    /**
     * Set only by bind; reading it before bind has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var textContainerUtils: TextEditorState
    /**
     * Called after every border edit made through this panel, once the new value has been stored.
     */
    lateinit var onChangedCallback: () -> Unit
    val styleState = EditorComponents()
    val styleHelper = TextToolbarModel()
    
    @Composable
    fun RenderContent() {
        // observeAsState subscribes to each holder, so a change to any of them recomposes this panel
        // with the new value.
        val containerRef = textContainerUtils
        // All three observed values come from this one border model, the same object that the
        // callbacks below write to.
        val borderUIState = containerRef.stateHolder.value.borderUIModel
        val solidColor by borderUIState.color.observeAsState()
        val gradient by borderUIState.gradientColor.observeAsState()
        val colorSelectionType by borderUIState.borderColorSelectionType.observeAsState()
        
        // Fills the width, applies level-1 and level-2 spacing, and makes the column scroll
        // vertically when its contents are taller than the space given.
        val modifier = Modifier
            .fillMaxWidth()
            .then(SpacerModifiers.spacerModifier(SpacerType.SPACER_LEV_1, SpacerType.SPACER_LEV_2))
            .verticalScroll(rememberScrollState(), enabled = true)
        
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(AppSettings.getSpacerSize(SpacerType.SPACER_LEV_1)),
            horizontalAlignment = Alignment.Start
        ) {
            // Picking a solid color marks the border as using a color asset before storing the
            // color, so a border that was None becomes active.
            val onColorSelected: (ColorModel) -> Unit = {
                borderUIState.borderColorSelectionType.value = ColorSelectionType.ColorAsset
                borderUIState.color.value = it
                onChangedCallback()
            }
            // A gradient pick also sets the type to ColorAsset rather than a separate type; only
            // gradientColor changes, and the stored solid color is left as it was.
            val onGradientSelected: (GradientModel) -> Unit = {
                borderUIState.borderColorSelectionType.value = ColorSelectionType.ColorAsset
                borderUIState.gradientColor.value = it
                onChangedCallback()
            }
            // Dismissing sets only the selection type to None; the stored color and gradient keep
            // their last values.
            val onReset: () -> Unit = {
                borderUIState.borderColorSelectionType.value = ColorSelectionType.None
                onChangedCallback()
            }
            
            // A new ColorPanel is built on each composition; it gets the observed values for
            // display and the three callbacks above for edits.
            ColorPanel().render(
                textContainerUtils = containerRef,
                showTypeSelector = false,
                selectedColor = solidColor,
                selectedGradient = gradient,
                colorSelectionType = colorSelectionType,
                updateSelectedColor = onColorSelected,
                updateSelectedGradient = onGradientSelected,
                onDismiss = onReset
            )
            
            // Drawn after the color panel inside the same scrolling column.
            RenderColorPicker()
        }
    }
    
    /**
     * Stores the state and callback, then renders. The fields are overwritten on every call, so
     * the latest arguments are the ones the render methods and callbacks use.
     */
    @Composable
    fun bind(textContainerUtils: TextEditorState, onChangedCallback: () -> Unit) {
        this.textContainerUtils = textContainerUtils
        this.onChangedCallback = onChangedCallback
        RenderContent()
    }
    
    @Composable
    private fun RenderSpacingSlider(modifier: Modifier) {
        val containerRef = textContainerUtils
        val borderUIState = containerRef.stateHolder.value.borderUIModel
        // Despite the names, this holds the border alpha, and the slider below edits alpha.
        val spacing by borderUIState.alpha.observeAsState()
        
        // The label and value text are slot lambdas run with the current composer. The value text
        // gets spacing through rememberUpdatedState, so it reads the latest value.
        val labelContent: @Composable () -> Unit = { OpacitySlotLambda(this).invoke(currentComposer, 0) }
        // Only value is passed, so the slider keeps SliderModel's default range.
        val spacingSliderModel = SliderModel(value = spacing)
        val valueTextContent: @Composable () -> Unit = { FloatTextSlotTwoLambda(this, rememberUpdatedState(spacing)).invoke(currentComposer, 0) }
        // Writes the new alpha, then notifies; unlike the text-color alpha listener, it does not
        // check the selection type first.
        val changeListener = { value: Float -> 
            borderUIState.alpha.value = value
            onChangedCallback()
        }
        
        styleState.SliderRow(
            leading = labelContent,
            sliderModel = spacingSliderModel,
            trailing = valueTextContent,
            type = SpacerType.SPACER_LEV_2,
            modifier = modifier,
            onProgressChanged = changeListener
        )
    }
    
    @Composable
    fun RenderSizeSlider(modifier: Modifier) {
        val containerRef = textContainerUtils
        val borderUIState = containerRef.stateHolder.value.borderUIModel
        val size by borderUIState.width.observeAsState()
        
        val labelContent: @Composable () -> Unit = { styleState.TextRow(TextToolbarModel.createPlainText("Size"), styleHelper.primaryPadding) }
        // Width is bounded by the slider to 0 through 50; dragging to the far end stores 50.0f.
        val sizeSliderModel = SliderModel(range = Pair(0.0f, 50.0f), value = size)
        // The trailing text is produced by DoubledFloatTextLambda from the latest size.
        val valueTextContent: @Composable () -> Unit = { DoubledFloatTextLambda(this, rememberUpdatedState(size)).invoke(currentComposer, 0) }
        val changeListener = { value: Float -> 
            borderUIState.width.value = value
            onChangedCallback()
        }
        
        styleState.SliderRow(
            leading = labelContent,
            sliderModel = sizeSliderModel,
            trailing = valueTextContent,
            type = SpacerType.SPACER_LEV_2,
            modifier = modifier,
            onProgressChanged = changeListener
        )
    }
    
    @Composable
    private fun RenderColorPicker() {
        val containerRef = textContainerUtils
        val borderUIState = containerRef.stateHolder.value.borderUIModel
        val colorSelectionType by borderUIState.borderColorSelectionType.observeAsState()
        
        // Both sliders are drawn at half opacity while the selection type is None; any other type
        // draws them fully opaque.
        val pickerAlpha = if (colorSelectionType != ColorSelectionType.None) 1.0f else 0.5f
        // 38 is scaled through AppSettings before it is used as the row height.
        val pickerSize = AppSettings.scaleDimension(38.0f)
        
        val modifier = Modifier
            .height(pickerSize)
            .alpha(pickerAlpha)
            .then(SpacerModifiers.spacerModifier(SpacerType.SPACER_LEV_0, SpacerType.SPACER_LEV_4))
        
        // The same modifier, carrying height, alpha and spacing, is given to both slider rows,
        // with size drawn first.
        RenderSizeSlider(modifier)
        RenderSpacingSlider(modifier)
    }
}
