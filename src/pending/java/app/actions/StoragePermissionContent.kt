/*
 * Builds the Compose dialog shown when storage permission is denied. showDeniedDialog stacks three
 * pieces in a column: a heading row with an icon and title, a hint line, and a row of two
 * equal-width buttons. The caller's callbacks pass straight through to the buttons, and onNegative
 * also runs when the dialog is dismissed. Labels, buttons and the image are drawn through the
 * shared ComposeButtons held in text. Border width and icon size scale with the smaller of the
 * width and height scale factors.
 */
package app.actions

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.colors.PickerColors
import app.scale.Size
import app.spacing.GridSpacing
import app.typography.PickerTypography
import app.ui.buttons.ComposeButtons

object StoragePermissionContent {
    /**
     * Shared helper that draws every label, button and image in this object, created once along
     * with the object.
     */
    val text = ComposeButtons()

    @Composable
    fun showPermissionRow(
        positiveText: String,
        negativeText: String,
        positiveColor: Long,
        onPositive: () -> Unit,
        onNegative: () -> Unit
    ) {
        val draw = Modifier.wrapContentSize()
        val spacedBy = Arrangement.spacedBy(GridSpacing.space12)
        Row(modifier = draw, horizontalArrangement = spacedBy) {
            // Both buttons get weight 1f, so they split the row's width equally, with the negative
            // button on the left.
            val weight = Modifier.weight(1f)
            showActionButton(weight, negativeText, onNegative)

            val weight1 = Modifier.weight(1f)
            showIconButton(weight1, positiveText, positiveColor, onPositive)
        }
    }

    @Composable
    fun showGrantAccessHint() {
        val color = PickerColors.palette.hintText
        val style = PickerTypography.hint
        // Int.MAX_VALUE lets the hint wrap onto as many lines as it needs instead of being cut
        // off.
        text.LabelText("Click to grant access to all files.", style, color, maxLines = Int.MAX_VALUE)
    }

    @Composable
    fun showActionButton(modifier: Modifier, label: String, onClick: () -> Unit) {
        // Taking the smaller scale factor keeps the border proportional on either axis; for
        // example, scales 1.5 and 2 give a 1.5 dp border.
        val f = minOf(Size.widthScale, Size.heightScale).toFloat()
        val f1 = f * 1
        val border = BorderStroke(f1.dp, PickerColors.palette.border)

        text.ContentButton(modifier, border, onClick = { onClick() }) {
            text.LabelText(label, PickerTypography.title)
        }
    }

    @Composable
    fun showIconButton(modifier: Modifier, label: String, color: Long, onClick: () -> Unit) {
        val f = minOf(Size.widthScale, Size.heightScale).toFloat()
        val f1 = f * 1
        val border = BorderStroke(f1.dp, PickerColors.palette.border)
        // The Long color goes through Z.a_2.a, and the result is the extra argument that sets this
        // button apart from showActionButton.
        val o = Z.a_2.a(color)

        text.ContentButton(modifier, border, o, onClick = { onClick() }) {
            text.LabelText(label, PickerTypography.title)
        }
    }

    @Composable
    fun showDeniedDialog(
        positiveText: String,
        negativeText: String = "Cancel",
        positiveColor: Long,
        onPositive: () -> Unit,
        onNegative: () -> Unit
    ) {
        // A back press or an outside tap dismisses the dialog and counts as a negative answer, so
        // onNegative runs.
        Dialog(onDismissRequest = { onNegative() }) {
            Column {
                showPickerSettingIcon()
                showGrantAccessHint()
                showPermissionRow(positiveText, negativeText, positiveColor, onPositive, onNegative)
            }
        }
    }

    @Composable
    fun showPickerSettingIcon() {
        Row(modifier = Modifier.wrapContentSize(), verticalAlignment = Alignment.CenterVertically) {
            // The icon is 24 dp times the smaller scale factor, for example 24 dp at scale 1 and
            // 36 dp at scale 1.5.
            val iconSize = (minOf(Size.widthScale, Size.heightScale).toFloat() * 24).dp
            // The image is loaded by file name and tinted with the palette's iconTint.
            text.NetworkImage("ic_media_picker_setting.png", Modifier.size(iconSize), PickerColors.palette.iconTint)
            Spacer(Modifier.width(GridSpacing.space8))
            text.LabelText("Storage Permission Denied!", PickerTypography.title)
        }
    }
}
