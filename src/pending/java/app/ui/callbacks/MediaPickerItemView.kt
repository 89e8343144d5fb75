/*
 * Compose pieces that draw one row of a media picker list: a square thumbnail or a placeholder
 * icon, a title shortened to fit, and selection marks or a feature badge. MediaItemContent puts
 * MediaThumbnail and MediaItemTitle side by side in a Row. When the pick mode is BATCH_MULTIPLE
 * and the item is selected, the thumbnail stacks a SelectionCount over the image. Icons and labels
 * are drawn through iconRenderer, the title column also binds labelRenderer, and the thumbnail
 * size comes from layoutSpec. All three lateinit fields must be set before any composable here
 * runs, or reading them throws.
 */
package app.ui.callbacks

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.draranor.mediaPicker.data.enums.AdditionalFeature
import com.draranor.mediaPicker.data.enums.LayoutMode
import com.draranor.mediaPicker.data.enums.MediaType
import com.draranor.mediaPicker.data.enums.PickMode
import app.mediapicker.item.MediaItemView
import app.mediapicker.model.MediaItem2
import app.ui.buttons.ComposeButtons
import ui.dimens.Dimens
import ui.dimens.IconSizes
import ui.dimens.ScreenSize
import ui.theme.PickerColors
import ui.theme.PickerTypography

/**
 * Composable parts of a media picker item: thumbnail, title, selection
 * indicators and feature badges.
 */
class MediaPickerItemView {
    /**
     * Supplies thumbnailSizeFactor, which MediaThumbnail multiplies by the shorter screen side.
     */
    lateinit var layoutSpec: LayoutSpec
    lateinit var iconRenderer: ComposeButtons
    lateinit var labelRenderer: MediaItemView

    @Composable
    fun FeatureBadge(feature: AdditionalFeature?) {
        // Camera or Canvas icon followed by its label
        val featureIcon = when (feature) {
            // Any feature other than CAMERA or CANVAS, including null, leaves both featureIcon and
            // featureLabel null, and they are still passed on as they are.
            AdditionalFeature.CAMERA -> "ic_media_picker_camera.png"
            AdditionalFeature.CANVAS -> "ic_media_picker_canvas.png"
            else -> null
        }

        iconRenderer.DrawableImage(
            resourceName = featureIcon,
            modifier = Modifier.size(IconSizes.regular).aspectRatio(1f),
            tint = PickerColors.scheme.featureIcon
        )
        Spacer(modifier = Modifier.width(Dimens.featureGap))
        val featureLabel = when (feature) {
            AdditionalFeature.CAMERA -> "Camera"
            AdditionalFeature.CANVAS -> "Canvas"
            else -> null
        }
        iconRenderer.LabelText(
            text = featureLabel,
            style = PickerTypography.label
        )
    }

    @Composable
    fun CloseButton(onClick: () -> Unit) {
        // Padding comes before size and clickable, so the click area is only the icon-sized box
        // and not the padding around it.
        iconRenderer.DrawableImage(
            resourceName = "ic_media_picker_cross_circle.png",
            modifier = Modifier
                .padding(Dimens.cornerRadius)
                .size(IconSizes.close)
                .clickable { onClick() }
        )
    }

    @Composable
    fun SelectionCount(count: Int) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    PickerColors.scheme.counterBackground,
                    RoundedCornerShape((minOf(ScreenSize.width, ScreenSize.height).toFloat() * 10).dp)
                )
                .aspectRatio(1f),
            contentAlignment = Alignment.Center
        ) {
            iconRenderer.LabelText(
                text = count.toString(),
                style = PickerTypography.counter,
                textColor = PickerColors.scheme.onCounter
            )
        }
    }

    @Composable
    fun SelectionToggle(pickMode: PickMode, onClick: () -> Unit) {
        Box(
            modifier = Modifier.fillMaxHeight(),
            contentAlignment = Alignment.Center
        ) {
            // BATCH_MULTIPLE shows the minus icon; every other pick mode shows the tick.
            val resourceName = when (pickMode) {
                PickMode.BATCH_MULTIPLE -> "ic_media_picker_minus.png"
                else -> "ic_media_picker_circle_tick.png"
            }

            iconRenderer.DrawableImage(
                resourceName = resourceName,
                modifier = Modifier
                    .size(IconSizes.regular)
                    .clickable { onClick() },
                tint = PickerColors.scheme.accent
            )
        }
    }

    @Composable
    fun UnselectedIndicator() {
        Box(
            modifier = Modifier.fillMaxHeight(),
            contentAlignment = Alignment.Center
        ) {
            iconRenderer.DrawableImage(
                resourceName = "ic_media_picker_circle_outline.png",
                modifier = Modifier.size(IconSizes.regular),
                tint = PickerColors.scheme.outline
            )
        }
    }

    @Composable
    fun MediaItemContent(
        item: MediaItem2,
        mediaType: MediaType,
        pickMode: PickMode
    ) {
        // Thumbnail first, then a fixed itemGap, then the title column.
        Row {
            MediaThumbnail(item, mediaType, pickMode)
            Spacer(modifier = Modifier.width(Dimens.itemGap))
            MediaItemTitle(item)
        }
    }

    @Composable
    fun MediaItemTitle(item: MediaItem2) {
        // The column is at least the shorter screen side times 231 dp wide.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .wrapContentWidth()
                .widthIn(min = (minOf(ScreenSize.width, ScreenSize.height).toFloat() * 231).dp),
            verticalArrangement = Arrangement.SpaceEvenly
        ) {
            // Example: "holiday_photos_from_the_beach.jpeg" has 34 chars, more than 28, so
            // dotIndex is 29 and extPart is ".jpeg". remaining is 28 - 3 - 5 = 20, which gives
            // "holiday_photos_from_....jpeg", exactly 28 chars.
            val maxChars = 28
            val title = item.name

            // Long names are shortened to 25 characters plus "...", keeping the extension
            val displayTitle = if (!title.isNullOrEmpty() && title.length > maxChars) {
                val dotIndex = title.lastIndexOf('.')
                // The last dot is used, so "a.b.mp4" keeps ".mp4" as its extension.
                if (dotIndex != -1) {
                    val namePart = title.substring(0, dotIndex)
                    val extPart = title.substring(dotIndex)

                    // Because the title is longer than 28, namePart is always longer than
                    // remaining, so the substring below stays in bounds.
                    val remaining = maxChars - 3 - extPart.length

                    // If the extension is 25 chars or more, only "..." plus the extension is kept,
                    // and the result can be longer than 28.
                    if (remaining > 0) {
                        "${namePart.substring(0, remaining)}...$extPart"
                    } else {
                        "...$extPart"
                    }
                } else {
                    // With no dot, the first 25 chars plus "..." make 28.
                    title.substring(0, maxChars - 3) + "..."
                }
            } else {
                // Null, empty or short titles pass through unchanged.
                title
            }
            iconRenderer.LabelText(
                text = displayTitle,
                style = PickerTypography.title,
            )
            // This second child of the column is spaced evenly with the title. It is bound in LIST
            // mode with start alignment.
            labelRenderer.bind(
                item,
                PickerColors.scheme.secondaryIcon,
                Arrangement.Start,
                layoutMode = LayoutMode.LIST
            )
        }
    }

    @Composable
    fun MediaThumbnail(item: MediaItem2, mediaType: MediaType, pickMode: PickMode) {
        // The size is the shorter screen side times layoutSpec.thumbnailSizeFactor, turned into
        // dp, so it does not change with orientation.
        val thumbnailSize =
            (minOf(ScreenSize.width, ScreenSize.height).toFloat() * layoutSpec.thumbnailSizeFactor.toFloat()).dp
        Box(
            modifier = Modifier.size(thumbnailSize)
        ) {
            val thumbnail = item.thumbnail.value
            // Without a thumbnail value, a placeholder icon for the media type is drawn instead.
            if (thumbnail != null) {
                // The background and the clip use the same corner radius. Crop fills the square
                // and cuts off the overflow.
                Image(
                    painter = thumbnail,
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(PickerColors.scheme.thumbnailBackground, RoundedCornerShape(Dimens.cornerRadius))
                        .clip(RoundedCornerShape(Dimens.cornerRadius))
                        .aspectRatio(1f),
                    contentScale = ContentScale.Crop
                )
            } else {
                MediaPlaceholder(mediaType)
            }

            // Drawn later in the same Box, the counter sits on top of the thumbnail. It shows
            // selectionOrder, not a total.
            if (pickMode == PickMode.BATCH_MULTIPLE && item.isSelected.value) {
                SelectionCount(item.selectionOrder.value)
            }
        }
    }

    @Composable
    fun MediaPlaceholder(mediaType: MediaType) {
        val iconName = when (mediaType) {
            // PHOTO and VIDEO share the video icon, but PHOTO is tinted white. The when has no
            // else, so a new MediaType value fails to compile here until it is handled.
            MediaType.PHOTO, MediaType.VIDEO -> "ic_media_video.png"
            MediaType.AUDIO -> "ic_media_audio.png"
        }

        // The background is applied before padding, so the tinted square fills the full width
        // while the icon sits inset by itemGap.
        iconRenderer.DrawableImage(
            resourceName = iconName,
            modifier = Modifier
                .background(PickerColors.scheme.thumbnailBackground, RoundedCornerShape(Dimens.cornerRadius))
                .fillMaxWidth()
                .padding(Dimens.itemGap)
                .clip(RoundedCornerShape(Dimens.cornerRadius))
                .aspectRatio(1f),
            tint = if (mediaType == MediaType.PHOTO) Color.White else PickerColors.scheme.secondaryIcon
        )
    }
}
