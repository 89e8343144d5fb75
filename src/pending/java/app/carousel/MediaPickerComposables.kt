/*
 * Draws a horizontal media strip in Compose: a trash button, then a lazy row of cards, each
 * showing a thumbnail or type icon, a caption overlay and a remove button. drawScreen is the entry
 * point; it lays out the Row and hands off to drawTrashButton and drawMediaList, which draws one
 * drawMediaCard per item. Cards reorder by long-press drag: remembered float state per card holds
 * the drag distance, the view model's draggedItem marks the enlarged card, and on release the item
 * moves within the shared SnapshotStateList. viewModel, iconRenderer and actions must be assigned
 * before any draw method composes, since reading an unset lateinit property throws.
 */
package app.carousel

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.zIndex
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.draranor.mediaPicker.data.enums.MediaType
import editor.listeners.SelectionListener
import app.mediapicker.item.MediaItemView
import app.mediapicker.model.MediaItem2
import app.spacing.GridSpacing
import app.ui.buttons.ComposeButtons
import app.ui.colors.PickerColors
import app.ui.palette.Palette
import app.ui.screen.ScreenSize
import kotlin.math.min
import kotlin.math.roundToInt
import ui.dimens.Dimens

/**
 * Keeps no layout state of its own; drag state lives in each card's remembered state and in the
 * view model's draggedItem.
 */
class MediaPickerComposables {

    /**
     * Supplies draggedItem, onRemove and onTrashAll, all read during composition or at click time.
     */
    lateinit var viewModel: MediaStripViewModel

    /**
     * Draws every raw-resource icon here: media type, remove cross and trash.
     */
    lateinit var iconRenderer: ComposeButtons

    /**
     * Provides the Caption composable drawn at the bottom of each card.
     */
    lateinit var actions: MediaItemView

    @JvmField
    var selectionListener: SelectionListener? = null

    /**
     * The index passed to each card is the item's position at this composition, which the card's
     * drag handler uses to find and move it.
     */
    @Composable
    fun drawMediaList(mediaItemList: SnapshotStateList<MediaItem2>) {
        // With no items the row shows only the trash button.
        if (mediaItemList.isEmpty()) return
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(GridSpacing.space10)
        ) {
            // No key is given, so each slot is tied to its position; a card's remembered drag
            // state stays with the slot, not the item, after a reorder.
            itemsIndexed(mediaItemList) { index, item ->
                drawMediaCard(index, item, mediaItemList)
            }
        }
    }

    /**
     * Picks a raw resource name and a tint from the media type and draws the icon padded inside
     * the card.
     */
    @Composable
    fun drawMediaIcon(item: MediaItem2) {
        // Exhaustive over MediaType, so a new media type fails to compile until it is mapped here.
        val icon = when (item.mediaType) {
            // Video and photo share one icon file.
            MediaType.VIDEO, MediaType.PHOTO -> "ic_media_video.png"
            MediaType.AUDIO -> "ic_media_audio.png"
        }
        val tint = when (item.mediaType) {
            // Photos pass Color.Transparent as the tint and other types pass the scheme's icon
            // tint; DrawableImage decides how a tint is applied.
            MediaType.PHOTO -> Color.Transparent
            else -> PickerColors.scheme.iconTint
        }
        iconRenderer.DrawableImage(
            rawResName = icon,
            modifier = Modifier.fillMaxSize().padding(GridSpacing.space10),
            tint = tint,
        )
    }

    @Composable
    fun drawThumbnail(item: MediaItem2) {
        // Read once into a local, so the null check and the painter use the same value.
        val thumb = item.thumbnail.value
        // The icon stands in until a thumbnail is available.
        if (thumb != null) {
            // Crop fills the card and trims a thumbnail whose shape differs from the card rather
            // than leaving empty bands.
            Image(
                painter = thumb,
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            drawMediaIcon(item)
        }
    }

    @Composable
    fun drawTypeOverlay(item: MediaItem2) {
        // Photos get no shading; other media get a gradient behind the caption
        val overlay = when (item.mediaType) {
            // With five evenly spaced colours the stops fall at 0, 0.25, 0.5, 0.75 and 1, so the
            // default top-left to bottom-right gradient stays clear for three quarters and darkens
            // only in the last quarter toward the corner. Photos use the bare Modifier companion,
            // which adds nothing when chained.
            MediaType.PHOTO -> Modifier
            else -> Modifier.background(
                Brush.linearGradient(
                    listOf(
                        Color.Transparent,
                        Color.Transparent,
                        Color.Transparent,
                        Color.Transparent,
                        Palette.overlayColor,
                    )
                )
            )
        }
        Box(
            modifier = Modifier.fillMaxSize().then(overlay),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // Height is the smaller screen dimension times 16 in dp; for example, a minimum of 3
            // gives 48.dp.
            actions.Caption(
                item = item,
                modifier = Modifier
                    .fillMaxWidth()
                    .height((min(ScreenSize.width, ScreenSize.height).toFloat() * 16).dp)
                    .padding(GridSpacing.innerSpace),
                showDetails = true,
            )
        }
    }

    @Composable
    fun drawRemoveButton(item: MediaItem2) {
        // Keyed on this and item, so the click lambda is rebuilt only when the card's item or the
        // owning instance changes.
        val onRemove = remember(this, item) {
            {
                // Read at click time, so the handler set on the view model when tapped is used,
                // and nothing happens if it is null.
                viewModel.onRemove.value?.invoke(item)
            }
        }
        // The offset shifts the box right and up by the smaller screen dimension times 6 dp, so
        // the cross sits past the card's top-right corner. clickable follows the offset and sits
        // on the full-width box, so the tap area is a strip as wide as the card and as tall as the
        // icon.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .offset(
                    x = (min(ScreenSize.width, ScreenSize.height).toFloat() * 6).dp,
                    y = (min(ScreenSize.width, ScreenSize.height).toFloat() * -6).dp,
                )
                .clickable { onRemove() },
            contentAlignment = Alignment.TopEnd,
        ) {
            iconRenderer.DrawableImage(
                rawResName = "ic_media_picker_cross_circle.png",
                modifier = Modifier.size(Dimens.spacingSmall),
            )
        }
    }

    @Composable
    fun drawTrashButton() {
        val onTrash = remember(this) {
            {
                // Read at click time; a null handler makes the tap do nothing.
                viewModel.onTrashAll.value?.invoke()
            }
        }
        // clickable comes after padding and size, so only the spacingSmall icon square takes taps,
        // not the padding around it.
        iconRenderer.DrawableImage(
            rawResName = "ic_media_picker_trash.png",
            modifier = Modifier
                .padding(GridSpacing.space8)
                .size(Dimens.spacingSmall)
                .clickable { onTrash() },
            tint = PickerColors.scheme.iconTint,
        )
    }

    @Composable
    fun drawMediaCard(index: Int, item: MediaItem2, mediaItemList: SnapshotStateList<MediaItem2>) {
        // Horizontal drag distance in pixels since the drag started, positive to the right; zero
        // means the card is at rest.
        val width = remember { mutableFloatStateOf(0.0f) }
        // Card width in dp units, converted to pixels only when the drag ends.
        val itemWidth = min(ScreenSize.width, ScreenSize.height).toFloat() * 52
        // The lambda form of offset reads width during placement, so each drag step moves the card
        // without recomposing it.
        val onOffset = remember<Density.() -> IntOffset>(viewModel) {
            { IntOffset(width.floatValue.roundToInt(), 0) }
        }
        // Long press and drag moves the item to another position in the list
        val onDrag = remember(viewModel, index, mediaItemList, itemWidth) {
            // Rebuilt when index, list or itemWidth change, so the gesture always captures the
            // card's current position after a reorder.
            PointerInputEventHandler {
                // onDragStart marks this card as dragged, which enlarges it. On release, the shift
                // in slots is drag pixels divided by card width in pixels, rounded. For example,
                // with itemWidth 104 dp at density 2 (208 px), a 330 px drag gives 1.59, rounded
                // to 2, so index 1 targets 3, clamped to lastIndex. The gap between cards is not
                // included, so long drags can land one slot short. Both end and cancel reset the
                // drag distance and clear draggedItem.
                detectDragGesturesAfterLongPress(
                    onDragStart = { viewModel.draggedItem.value = mediaItemList[index] },
                    onDragEnd = {
                        val shift = (width.floatValue / itemWidth.dp.toPx()).roundToInt()
                        val target = (index + shift).coerceIn(0, mediaItemList.lastIndex)
                        if (target != index) {
                            // removeAt shrinks the list first, so inserting at target in the
                            // shorter list leaves the item at final index target.
                            mediaItemList.add(target, mediaItemList.removeAt(index))
                        }
                        width.floatValue = 0.0f
                        viewModel.draggedItem.value = null
                    },
                    onDragCancel = {
                        width.floatValue = 0.0f
                        viewModel.draggedItem.value = null
                    },
                    onDrag = { change, amount ->
                        change.consume()
                        width.floatValue += amount.x
                    },
                )
            }
        }
        // The card grows to the smaller screen dimension times 55 dp only while draggedItem is
        // this exact instance (=== compares identity). zIndex becomes 1 while the drag distance is
        // nonzero, lifting the moving card over its neighbours.
        Box(
            modifier = Modifier
                .offset(onOffset)
                .size(
                    if (viewModel.draggedItem.value === item) {
                        (min(ScreenSize.width, ScreenSize.height).toFloat() * 55).dp
                    } else {
                        itemWidth.dp
                    }
                )
                .zIndex(
                    if (width.floatValue == 0.0f) {
                        0.0f
                    } else {
                        1.0f
                    }
                )
                .background(PickerColors.scheme.cardBackground, RoundedCornerShape(GridSpacing.space8))
                .pointerInput(Unit, onDrag),
            contentAlignment = Alignment.TopStart,
        ) {
            // Children draw in order, so the overlay and caption paint over the thumbnail, and the
            // remove button paints on top of both.
            drawThumbnail(item)
            drawTypeOverlay(item)
            drawRemoveButton(item)
        }
    }

    @Composable
    fun drawScreen(mediaItemList: SnapshotStateList<MediaItem2>, selectionListener: SelectionListener?) {
        // Stored before drawing so the listener is in place when children compose.
        this.selectionListener = selectionListener
        // Row height uses the same factor of 55 as an enlarged dragged card, so a card being
        // dragged still fits within the row.
        Row(
            modifier = Modifier
                .padding(
                    start = GridSpacing.edgeSpace,
                    top = GridSpacing.topSpace,
                    end = GridSpacing.edgeSpace,
                    bottom = GridSpacing.edgeSpace,
                )
                .fillMaxWidth()
                .height((min(ScreenSize.width, ScreenSize.height).toFloat() * 55).dp),
            horizontalArrangement = Arrangement.spacedBy(GridSpacing.space10),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The trash button comes first and stays at the start, while the full-width lazy list
            // takes the remaining width and scrolls.
            drawTrashButton()
            drawMediaList(mediaItemList)
        }
    }
}
