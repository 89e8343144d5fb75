/*
 * Builds the media picker's bottom action bar in Jetpack Compose: an expand/collapse arrow, a
 * selection count with a hint, a Next button, and a separate Clear All trash button.
 * bottomBarContent stores the given SelectionListener in a mutable field and lays out toolbar and
 * nextButton, while trashButton is composed on its own. Both nextButton and trashButton read that
 * field when clicked, so the listener from the latest bottomBarContent composition is the one
 * notified. The expand callback passes down through toolbar to arrowButton, and each level wraps
 * it in a remembered lambda.
 */
package app.mediapicker.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.colors.PickerColors
import app.screen.ScreenScale
import app.spacing.GridSpacing
import app.typography.PickerTypography
import editor.listeners.SelectionListener
import ui.dimens.Dimens
import app.ui.buttons.ComposeButtons
import kotlin.math.min

/**
 * Its fields persist across recompositions, so every place that composes the same instance shares
 * one current listener.
 */
class ActionBar {

    val model = EditorState()
    private val buttons = ComposeButtons()
    /**
     * Starts as a fresh SelectionListener, so clicks that come before bottomBarContent has run go
     * to this default instance.
     */
    private var selectionListener: SelectionListener = SelectionListener()

    @Composable
    fun toolbar(
        expanded: Boolean,
        selectedCount: Int,
        onExpandOrCollapsedButtonClicked: () -> Unit
    ) {
        Row(
            modifier = Modifier.wrapContentWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Keyed on the callback, remember returns the same wrapper while the caller passes the
            // same callback, and builds a new one when the callback instance changes.
            val onClick = remember(onExpandOrCollapsedButtonClicked) {
                { onExpandOrCollapsedButtonClicked() }
            }
            arrowButton(expanded, onClick)
            Spacer(Modifier.width(GridSpacing.space12))
            selectionHint(selectedCount)
        }
    }
    
    @Composable
    private fun selectionHint(selectedCount: Int) {
        Column(
            modifier = Modifier.wrapContentSize(),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            // For selectedCount 3 this reads "3  CLip Selected", with both spaces kept as written.
            val stringSelected = "$selectedCount  CLip Selected"
            buttons.LabelText(label = stringSelected, style = PickerTypography.title)
            buttons.LabelText(
                label = "Long press to arrange",
                style = PickerTypography.caption,
                color = PickerColors.palette.secondaryContent
            )
        }
    }



    @Composable
    fun clearAllRow() {
        Row(
            modifier = Modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            buttons.DrawableImage(
                drawable = "ic_media_picker_trash.png",
                modifier = Modifier.size(Dimens.spacingTiny),
                tint = PickerColors.palette.secondaryContent
            )
            Spacer(Modifier.width(GridSpacing.space4))
            buttons.LabelText(label = "Clear All", style = PickerTypography.button)
        }
    }

    @Composable
    private fun arrowButton(expanded: Boolean, onAction: () -> Unit) {
        // clickable calls this keyed wrapper, so a new onAction from the caller takes effect after
        // recomposition.
        val onClick = remember(onAction) { { onAction() } }
        val modifier = Modifier
            .wrapContentSize()
            .background(PickerColors.palette.buttonBackground, CircleShape)
            .clickable { onClick() }

        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center
        ) {
            // Shows the up arrow when expanded and the down arrow when collapsed; since the Box
            // wraps its content, the space10 padding around a spacingSmall icon sets the circle's
            // size.
            buttons.DrawableImage(
                drawable = if (expanded)
                    "ic_media_picker_up_arrow.png"
                else
                    "ic_media_picker_down_arrow.png",
                modifier = Modifier
                    .padding(GridSpacing.space10)
                    .size(Dimens.spacingSmall),
                tint = PickerColors.palette.secondaryContent
            )
        }
    }

    @Composable
    fun bottomBarContent(
        expanded: Boolean,
        selectedCount: Int,
        selectionListener: SelectionListener,
        onExpandOrCollapsedButtonClicked: () -> Unit
    ) {
        // This assignment runs on every composition of this method and replaces the listener that
        // nextButton and trashButton call.
        this.selectionListener = selectionListener
        Row(
            modifier = Modifier
                .padding(GridSpacing.space16)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            val onClick = remember(onExpandOrCollapsedButtonClicked) {
                { onExpandOrCollapsedButtonClicked() }
            }
            toolbar(expanded, selectedCount, onClick)
            // The spacer keeps at least space12 between toolbar and Next; SpaceBetween spreads any
            // leftover width between the three children.
            Spacer(Modifier.width(GridSpacing.space12))
            nextButton()
        }
    }

    @Composable
    fun trashButton() {
        // Keyed on this, the lambda lives as long as this ActionBar stays in the composition, yet
        // reads selectionListener at click time, so a replaced listener still receives onClearAll.
        val onClick = remember(this) { { selectionListener.onClearAll() } }
        val modifier = Modifier.padding(bottom = GridSpacing.space16)
        // The width is the smaller of the two ScreenScale values in dp; for example, scales 2 and
        // 3 give a 2.dp border.
        val border = BorderStroke(
            width = (min(ScreenScale.horizontal, ScreenScale.vertical).toFloat() * 1).dp,
            color = PickerColors.palette.border,
        )
        buttons.ContentButton(modifier, border = border, onClick = onClick) {
            clearAllRow()
        }
    }


    @Composable
    private fun nextButton() {
        val onClick = remember(this) { { selectionListener.onNext() } }
        // background and clickable come before padding, so both the accent shape and the click
        // area include the padded space around the label and arrow.
        val modifier = Modifier
            .wrapContentSize()
            .background(PickerColors.palette.accent, RoundedCornerShape(GridSpacing.space10))
            .clickable { onClick() }
            .padding(horizontal = GridSpacing.space16, vertical = GridSpacing.space8)
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            buttons.LabelText(label = "Next", style = PickerTypography.button, color = PickerColors.palette.onAccent)
            Spacer(Modifier.width(GridSpacing.space4))
            buttons.DrawableImage(
                "ic_media_picker_right_arrow.png",
                modifier = Modifier.size(Dimens.spacingTiny),
                tint = PickerColors.palette.onAccent
            )
        }
    }
}
