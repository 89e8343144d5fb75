/*
 * Draws a dismissible options popup in Jetpack Compose and passes each choice to a
 * MediaLayoutListener. showPanel stores the listener and then calls showContent. showContent draws
 * nothing unless the visible state is true. Otherwise it lays a full-screen tap area behind a
 * top-end column of selection rows, layout-mode rows and a sort row. Every row's click calls the
 * listener, if there is one, and then sets visible to false. textRenderer and visible are
 * lateinit, so both must be assigned before the first composition.
 */
package app.mediapicker.layout

import app.ui.buttons.ComposeButtons
import ui.dimens.Dimens
import app.ui.icons.IconSizes
import app.ui.theme.PickerTheme
import app.ui.typography.PickerTypography
import app.screen.ScreenScale
import editor.listeners.MediaLayoutListener
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.draranor.mediaPicker.data.enums.LayoutMode
import com.draranor.mediaPicker.data.enums.PickMode

// Layout-options panel: select/deselect rows, layout-mode rows and the sort row.
class LayoutOptionsPanel {

    /**
     * Draws each row's icon and label; composing a row before this is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var textRenderer: ComposeButtons
    lateinit var config: PanelConfig
    /**
     * Each showPanel call replaces this. The handlers read it when clicked, so they reach
     * whichever listener was set last.
     */
    var listener: MediaLayoutListener? = null
    /**
     * Shared state that the caller supplies. showContent shows the panel only while it holds true,
     * and writing it recomposes the panel.
     */
    lateinit var visible: MutableState<Boolean>

    @Composable
    fun showGrid3x3Option() {
        // Keyed on this panel, so the same lambda survives recompositions. It reads listener when
        // clicked, not when remembered.
        val onClick = remember(this) {
            {
                listener?.onLayoutModeChanged(LayoutMode.GRID3x3)
                setVisible(false)
            }
        }
        showOptionButton(
            textRes = "View 3x3 Grid",
            iconRes = "ic_media_picker_grid_view.png",
            onClick = onClick
        )
    }

    @Composable
    fun showGrid4x4Option() {
        // Kind 0 makes the same listener call and hide as the 3x3 and list handlers, with GRID4x4.
        val onClick = remember(this) { LayoutOptionAction(0, this) }
        showOptionButton(
            textRes = "View 4x4 Grid",
            iconRes = "ic_media_picker_grid_view.png",
            onClick = onClick
        )
    }

    @Composable
    fun showListOption() {
        val onClick = remember(this) {
            {
                listener?.onLayoutModeChanged(LayoutMode.LIST)
                setVisible(false)
            }
        }
        showOptionButton(
            textRes = "View as List",
            iconRes = "ic_media_picker_list.png",
            onClick = onClick
        )
    }

    @Composable
    fun showLayoutModes(mode: LayoutMode) {
        // Offers only the two modes other than the current one; for example, in LIST the rows are
        // the 3x3 grid and then the 4x4 grid.
        when (mode) {
            LayoutMode.GRID3x3 -> {
                showGrid4x4Option()
                showListOption()
            }
            LayoutMode.GRID4x4 -> {
                showGrid3x3Option()
                showListOption()
            }
            LayoutMode.LIST -> {
                showGrid3x3Option()
                showGrid4x4Option()
            }
        }
    }

    @Composable
    fun showPanel(layoutMode: LayoutMode, pickMode: PickMode, listener: MediaLayoutListener?) {
        // Set before the content is composed, so the row handlers see this listener.
        this.listener = listener
        showContent(layoutMode = layoutMode, pickMode = pickMode)
    }

    @Composable
    fun showContent(layoutMode: LayoutMode, pickMode: PickMode) {
        // The early return leaves no rows in the composition while the panel is hidden.
        if (!visible.value) return
        // Tapping the backdrop only hides the panel; no listener method is called.
        val onDismiss = remember(this) { { setVisible(false) } }
        // Full-screen area without ripple: a tap outside the options closes the panel.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                    onClick = { onDismiss() }
                ),
            contentAlignment = Alignment.TopEnd
        ) {
            // Width is 225 times the smaller screen scale; scales 1.2 and 0.9 give 0.9 * 225 =
            // 202.5 dp.
            Column(
                modifier = Modifier
                    .padding(top = Dimens.panelTopPadding, end = Dimens.itemSpacing)
                    .width((minOf(ScreenScale.widthScale, ScreenScale.heightScale).toFloat() * 225).dp)
                    .background(PickerTheme.colors.panelBackground, RoundedCornerShape(Dimens.itemSpacing))
            ) {
                // Rows run top to bottom: selection, layout modes, then sort.
                showSelectionButtons(pickMode = pickMode)
                showLayoutModes(mode = layoutMode)
                showSortOption()
            }
        }
    }

    @Composable
    fun showSelectionButtons(pickMode: PickMode) {
        // Every pick mode except SINGLE gets the select-all and deselect-all rows; SINGLE gets
        // neither.
        if (pickMode != PickMode.SINGLE) {
            val onSelectAll = remember(this) {
                {
                    listener?.onSelectAll()
                    setVisible(false)
                }
            }
            showOptionButton(
                textRes = "Select All",
                iconRes = "ic_media_picker_select_all.png",
                onClick = onSelectAll
            )
            val onDeselectAll = remember(this) {
                {
                    listener?.onDeselectAll()
                    setVisible(false)
                }
            }
            showOptionButton(
                textRes = "deselect All",
                iconRes = "ic_media_picker_deselect_all.png",
                onClick = onDeselectAll
            )
        }
    }

    // One option row: icon, spacer and label.
    @Composable
    fun showOptionButton(textRes: String, iconRes: String, onClick: () -> Unit) {
        // Remembered per onClick instance. Callers pass remembered lambdas, so this wrapper stays
        // the same across recompositions.
        val click = remember(onClick) { { onClick() } }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = { click() }),
            verticalAlignment = Alignment.CenterVertically
        ) {
            textRenderer.DrawableImage(
                path = iconRes,
                modifier = Modifier
                    .padding(
                        start = Dimens.spacingMedium,
                        top = Dimens.rowVerticalPadding,
                        bottom = Dimens.rowVerticalPadding
                    )
                    .size(IconSizes.optionIcon),
                tintHook = PickerTheme.colors.iconTint
            )
            // The visible gap between icon and label is this spacer plus the label's start
            // padding, both itemSpacing.
            Spacer(modifier = Modifier.width(Dimens.itemSpacing))
            textRenderer.LabelText(
                textRes = textRes,
                fontTypographyHook = PickerTypography.optionLabel,
                modifier = Modifier
                    .padding(
                        start = Dimens.itemSpacing,
                        top = Dimens.rowVerticalPadding,
                        end = Dimens.spacingMedium,
                        bottom = Dimens.rowVerticalPadding
                    )
                    .wrapContentWidth()
            )
        }
    }

    @Composable
    fun showSortOption() {
        // The row reports the click and closes the panel; it passes no sort order.
        val onClick = remember(this) {
            {
                listener?.onSortClicked()
                setVisible(false)
            }
        }
        showOptionButton(
            textRes = "Sort by",
            iconRes = "ic_media_picker_sort_size_large_to_small.png",
            onClick = onClick
        )
    }

    /**
     * Writes into the shared state, so it throws if visible was never assigned. False hides the
     * panel on the next recomposition.
     */
    fun setVisible(visible: Boolean) {
        this.visible.value = visible
    }
}
