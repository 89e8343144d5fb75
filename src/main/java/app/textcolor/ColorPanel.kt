/*
 * Shows a panel for choosing a solid colour or a gradient for text. `render` copies its arguments
 * into fields, then draws the category tabs and the panel body. Both of those read the shared
 * `colorCategory` on `textContainerUtils`, so tapping a tab writes that value and the body swaps
 * between the solid list and the gradient list. Picks go out through `onColorSelected` and
 * `onGradientSelected`, and the none icon calls `onDismiss`. The `lateinit` fields are set only by
 * `render`, so it must run before `renderPanel`, any `render*` helper or a tab click, or Kotlin
 * throws `UninitializedPropertyAccessException`.
 */
package app.textcolor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.AppSettings
import app.editor.model.ColorModel
import app.editor.model.GradientModel
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.SpacerModifiers.spacerModifier as spacerPadding
import app.editor.actions.TextEditorState
import app.editor.actions.TextToolbarModel
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import app.ui.master.ModifierFactory
import app.state.observeAsState
import com.draranor.editor.data.enums.ColorCategory
import com.draranor.editor.data.enums.ColorSelectionType
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.enums.SpacerType

class ColorPanel {

    /**
     * Supplies the solid and gradient lists and the `colorCategory` value shared by the tabs and
     * the body.
     */
    lateinit var textContainerUtils: TextEditorState

    /**
     * Starts false, but `render` defaults it to true, so the header shows unless a caller passes
     * false.
     */
    var showTypeSelector: Boolean = false

    /**
     * When this is `ColorSelectionType.None`, the header is drawn with `hidden = true`.
     */
    lateinit var colorSelectionType: ColorSelectionType

    lateinit var onColorSelected: (ColorModel) -> Unit

    lateinit var onGradientSelected: (GradientModel) -> Unit

    /**
     * When this is null, tapping the none icon does nothing.
     */
    var onDismiss: (() -> Unit)? = null

    private val pickerState = ComponentFactory2()
    private val paletteState = EditorComponents()
    private val stateModifiers = ModifierFactory()
    /**
     * A null value is not kept as null on screen: the pickers fall back to a fresh `ColorModel()`
     * or `GradientModel()`.
     */
    private var selectedColor: ColorModel? = ColorModel()
    private var selectedGradient: GradientModel? = GradientModel()
    private val tabFactory = TextToolbarModel()

    // Stores the given state, then draws the category tabs followed by the panel.
    @Composable
    fun render(
        textContainerUtils: TextEditorState,
        showTypeSelector: Boolean = true,
        selectedColor: ColorModel?,
        selectedGradient: GradientModel?,
        colorSelectionType: ColorSelectionType,
        updateSelectedColor: (ColorModel) -> Unit,
        updateSelectedGradient: (GradientModel) -> Unit,
        onDismiss: (() -> Unit)?,
    ) {
        // These fields are overwritten on every recomposition of `render`, so the latest caller
        // arguments always win.
        this.textContainerUtils = textContainerUtils
        this.showTypeSelector = showTypeSelector
        onColorSelected = updateSelectedColor
        onGradientSelected = updateSelectedGradient
        this.selectedColor = selectedColor
        this.selectedGradient = selectedGradient
        this.onDismiss = onDismiss
        this.colorSelectionType = colorSelectionType

        // The tabs go first so that they sit above the list in the caller's layout.
        renderTabs()
        renderPanel()
    }

    @Composable
    fun renderPanel() {
        // This reads `colorCategory` on its own, so a tab click recomposes the body without going
        // through `render`.
        val selectedTab by textContainerUtils.colorCategory.observeAsState()

        Row(
            modifier = Modifier
                .padding(horizontal = AppSettings.getSpacerSize(SpacerType.SPACER_LEV_4))
        ) {
            // When false, neither the none button nor the dot indicator is drawn, and only the
            // colour list remains.
            if (showTypeSelector) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(
                        AppSettings.getSpacerSize(SpacerType.SPACER_LEV_1)
                    ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    renderHeader(hidden = colorSelectionType == ColorSelectionType.None)
                    Box(
                        modifier = Modifier
                            .size(6.dp)
                            .background(AppSettings.strings.indicatorColor, CircleShape)
                    )
                }
            }

            // Every category other than `Solid` falls through to the gradient list.
            if (selectedTab == ColorCategory.Solid) {
                renderColorList()
            } else {
                renderGradientList()
            }
        }
    }

    @Composable
    private fun renderHeader(
        hidden: Boolean
    ) {
        val colors = AppSettings.strings
        Box(
            modifier = Modifier
                .background(colors.surfaceColor, RoundedCornerShape(4.dp))
                .clip(RoundedCornerShape(4.dp))
                .then(stateModifiers.disabledModifier(0, hidden))
                .then(spacerPadding(SpacerType.SPACER_LEV_2, SpacerType.SPACER_LEV_1))
        ) {
            val icon = pickerState.createIcon(ButtonConstants.noneIcon, colors.iconColor, IconSizeType.md)
            // `?.invoke` skips the call when `onDismiss` is null.
            paletteState.IconButton(icon, onClick = { onDismiss?.invoke() })
        }
    }

    @Composable
    private fun renderGradientList() {
        Column {
            paletteState.GradientPicker(
                list = textContainerUtils.gradientColors,
                selectedGradient = selectedGradient ?: GradientModel(),
                clickAction = {
                    onGradientSelected(it)
                }
            )
        }
    }

    @Composable
    private fun renderColorList() {
        Column {
            paletteState.ColorPicker(
                list = textContainerUtils.solidColors,
                selectedColor = selectedColor ?: ColorModel(),
                clickAction = {
                    onColorSelected(it)
                }
            )
        }
    }

    @Composable
    private fun renderTabs() {
        val selectedTab by textContainerUtils.colorCategory.observeAsState()

        Row {
            // `semiBold` marks the active tab. With the category set to `Gradient`, "Solid" is
            // drawn normal weight and "Gradient" semibold.
            val solidTab = TextToolbarModel.createTextItem(
                resource = "Solid",
                semiBold = selectedTab == ColorCategory.Solid,
            )
            // Writing `colorCategory` makes both `renderTabs` and `renderPanel` recompose with the
            // new choice.
            paletteState.TextItem(
                solidTab,
                onClick = { textContainerUtils.colorCategory.value = ColorCategory.Solid }
            )

            val gradientTab = TextToolbarModel.createTextItem(
                resource = "Gradient",
                semiBold = selectedTab == ColorCategory.Gradient,
            )
            // Sets the category to Gradient, as ColorPanelCallbacks kind 0 does (that class waits in
            // pending for IntermediateEffectsView, its kind 1).
            paletteState.TextItem(
                gradientTab,
                onClick = { textContainerUtils.colorCategory.value = ColorCategory.Gradient }
            )
        }
    }
}
