/*
 * Draws the picker's list rows in Compose: a bordered file-browser button, and clickable folder
 * rows for media items or titled counts. Each row is a Row with a folder icon followed by a
 * two-line Column holding a title and secondary text. The row methods call the icon and text
 * methods, which are not meant to be used on their own. All text and images go through
 * labelRenderer, and the shared padding comes from modifiers. Both must be set from outside before
 * any drawing method is composed.
 */
package mediapicker.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.buttons.ComposeButtons
import colors.PickerColors
import ui.dimens.Dimens
import media.MediaItem
import app.spacing.GridSpacing
import typography.PickerTypography

class MediaPickerScreen {
    /**
     * Must be assigned before any draw method runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var labelRenderer: ComposeButtons
    /**
     * Only clickableModifier and defaultModifier are used here. It must be set before drawing,
     * just like labelRenderer.
     */
    lateinit var modifiers: PickerModifiers

    @Composable
    fun drawBrowserEntry() {
        Column(
            modifiers.defaultModifier(),
            Arrangement.Center,
            Alignment.Start,
        ) {
            labelRenderer.LabelText("File Browser", PickerTypography.title)
            Spacer(Modifier.height(GridSpacing.space4.dp))
            labelRenderer.LabelText("Import files from your browser", PickerTypography.body, PickerColors.light.secondaryText)
        }
    }

    @Composable
    fun drawBrowserButton(onClick: () -> Unit) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = GridSpacing.space20.dp, vertical = GridSpacing.space12.dp)
                .background(PickerColors.light.surface, RoundedCornerShape(GridSpacing.space8.dp))
                .border(BorderStroke(GridSpacing.space1.dp, PickerColors.light.border), RoundedCornerShape(GridSpacing.space8.dp))
                .clickable(onClick = onClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            drawFolderIcon()
            drawBrowserEntry()
        }
    }

    @Composable
    fun drawFolderIcon() {
        labelRenderer.DrawableImage(
            drawableName = "ic_media_picker_folder.png",
            modifier = Modifier
                .padding(
                    start = GridSpacing.space12.dp,
                    top = GridSpacing.space12.dp,
                    end = GridSpacing.space0.dp,
                    bottom = GridSpacing.space12.dp,
                )
                .size(Dimens.spacingLarge.dp),
            tint = PickerColors.light.folderTint,
        )
    }

    @Composable
    fun drawTintedFolderIcon() {
        labelRenderer.DrawableImage(
            drawableName = "ic_media_picker_folder.png",
            modifier = Modifier
                .background(
                    color = PickerColors.light.iconBackground,
                    shape = RoundedCornerShape(GridSpacing.space8.dp),
                )
                .padding(GridSpacing.space12.dp)
                .size(Dimens.spacingLarge.dp),
            tint = PickerColors.light.iconTint,
        )
    }

    @Composable
    fun drawMediaItem(item: MediaItem?) {
        Column(modifiers.defaultModifier(), Arrangement.Center, Alignment.Start) {
            labelRenderer.LabelText(item?.name, PickerTypography.title)
            Spacer(Modifier.height(GridSpacing.space4.dp))
            // When item is null, the template produces the literal text "null", while the title
            // line gets a null name.
            labelRenderer.LabelText("${item?.count}", PickerTypography.body, PickerColors.light.secondaryText)
        }
    }

    @Composable
    fun drawClickableMediaItem(item: MediaItem?, onClick: () -> Unit) {
        Row(
            modifier = modifiers.clickableModifier(onClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            drawTintedFolderIcon()
            drawMediaItem(item)
        }
    }

    @Composable
    fun drawLabeledCount(title: String?, count: String?) {
        Column(modifiers.defaultModifier(), Arrangement.Center, Alignment.Start) {
            labelRenderer.LabelText(title, PickerTypography.title)
            Spacer(Modifier.height(GridSpacing.space4.dp))
            labelRenderer.LabelText(count, PickerTypography.body, PickerColors.light.secondaryText)
        }
    }

    @Composable
    fun drawMediaSection(title: String?, mediaListSize: String, onClick: () -> Unit) {
        Row(
            modifier = modifiers.clickableModifier(onClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            drawTintedFolderIcon()
            // title may be null but mediaListSize may not; both go straight to labelRenderer.
            drawLabeledCount(title, mediaListSize)
        }
    }
}
