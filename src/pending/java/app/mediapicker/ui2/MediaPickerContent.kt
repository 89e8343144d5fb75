/*
 * Draws a media picker grid in Compose. updateState copies the pick mode and both listeners out of
 * UiState into lateinit fields, then renderContent draws the grid only while expandedState is
 * true. The grid puts feature tiles first and then one square tile per media item, with the column
 * count taken from the layout mode. Each media tile layers a thumbnail or placeholder icon, a
 * selection marker chosen by pick mode, and a scrimmed thumbnail box, and taps go to the feature
 * or item listener. updateState must run before the other render methods, because the lateinit
 * fields are read while drawing and on clicks.
 */
package app.mediapicker.ui2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.draranor.mediaPicker.data.enums.AdditionalFeature
import com.draranor.mediaPicker.data.enums.LayoutMode
import com.draranor.mediaPicker.data.enums.MediaType
import com.draranor.mediaPicker.data.enums.PickMode
import app.mediapicker.callbacks.PickerCallbacks
import app.mediapicker.colors.PickerColors
import app.mediapicker.item.MediaItemView
import app.mediapicker.model.MediaItem2
import app.mediapicker.scrim.ThumbnailScrim
import app.mediapicker.screen.ScreenSize
import app.mediapicker.state.UiState
import app.mediapicker.typography.PickerTypography
import app.spacing.GridSpacing
import app.ui.buttons.ComposeButtons
import ui.dimens.Dimens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Holds the shared state and helper views the grid renders with; expandedState is read on every
 * call to renderContent.
 */
class MediaPickerContent(
    val expandedState: MutableState<Boolean>,
    val itemBinder: MediaItemView,
    val featureSlot: LayoutSpec,
    val iconPainter: ComposeButtons,
    val batchSelector: ActionBar
) {

    /**
     * These three fields are assigned only in updateState; reading them before that throws
     * UninitializedPropertyAccessException, for example pickMode in renderSelectionIndicator or
     * uiState on a tile tap.
     */
    lateinit var uiState: PickerCallbacks.MediaItemListener
    lateinit var pickActions: PickerCallbacks.FeatureListener
    lateinit var pickMode: PickMode

    @Composable
    fun updateState(state: UiState) {
        // The fields are assigned before renderContent so the tiles and click lambdas built in
        // that pass see this state's mode and listeners.
        pickMode = state.pickMode
        uiState = state.itemListener
        pickActions = state.featureListener
        renderContent(state)
    }

    @Composable
    fun renderContent(state: UiState) {
        // While collapsed nothing is emitted, so the grid and every per-item scope leave the
        // composition.
        if (!expandedState.value) {
            return
        }

        val items = derivedStateOf { state.mediaItems }
        renderGrid(
            state = state,
            items = items.value
        )
    }

    @Composable
    fun renderGrid(state: UiState, items: List<MediaItem2>) {
        // Cells are square, so with a cellPerRow of 3 each row holds three tiles of equal width.
        LazyVerticalGrid(
            columns = GridCells.Fixed(state.layoutMode.cellPerRow)
        ) {
            // Feature tiles take the first cells, so with two features and three columns the first
            // media item sits in row one, column three.
            if (state.featureList.isNotEmpty()) {
                items(state.featureList) { feature ->
                    renderFeatureButton(feature)
                }
            }
            items(items) { item ->
                // A fresh scope is handed to the item; it is cancelled when the item leaves the composition
                val coroutineScope = remember { CoroutineScope(Dispatchers.Default + SupervisorJob()) }

                // The Unit key means the effect is set up once per item entry, so the scope is
                // cancelled only when that grid entry is disposed.
                DisposableEffect(Unit) {
                    onDispose {
                        coroutineScope.cancel()
                    }
                }
                // This runs on every recomposition of the entry, while the scope itself stays the
                // same one remembered above.
                item.attach(coroutineScope)

                renderMediaItem(item)
            }
        }
    }

    @Composable
    fun renderFeatureButton(feature: AdditionalFeature?) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(GridSpacing.space1)
                .background(PickerColors.palette.featureBackground, RectangleShape)
                .aspectRatio(1f)
                .clickable {
                    // Only CANVAS and CAMERA reach the feature listener; a null or any other
                    // feature makes the tile inert.
                    when (feature) {
                        AdditionalFeature.CANVAS -> {
                            pickActions.featureListener(AdditionalFeature.CANVAS)
                        }
                        AdditionalFeature.CAMERA -> {
                            pickActions.featureListener(AdditionalFeature.CAMERA)
                        }
                        else -> {}
                    }
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A feature with no entry gives a null icon key and a null label, so the tile keeps
            // its background with no known content.
            val iconKey = when (feature) {
                AdditionalFeature.CANVAS -> "ic_media_picker_canvas.png"
                AdditionalFeature.CAMERA -> "ic_media_picker_camera.png"
                else -> null
            }
            iconPainter.DrawableImage(
                iconKey,
                modifier = Modifier.size(Dimens.spacingMedium),
                tint = PickerColors.palette.featureIcon
            )
            Spacer(Modifier.width(GridSpacing.space2))

            val labelText = when (feature) {
                AdditionalFeature.CANVAS -> "Canvas"
                AdditionalFeature.CAMERA -> "Camera"
                else -> null
            }
            iconPainter.LabelText(
                labelText,
                PickerTypography.label
            )
        }
    }

    @Composable
    fun renderMediaItem(item: MediaItem2) {
        // Box children later in the block draw over earlier ones, so the thumbnail box is on top
        // of the selection marker, which is on top of the image or placeholder.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(GridSpacing.space1)
                .background(PickerColors.palette.itemBackground, RectangleShape)
                .aspectRatio(1f)
                .clickable {
                    // The whole tile forwards to the item listener; selection changes are left to
                    // that listener.
                    uiState.onItemClick(item)
                },
            contentAlignment = Alignment.TopStart
        ) {
            renderTopLayer(item)
            renderSelectionIndicator(item)
            renderThumbnail(item)
        }
    }

    @Composable
    fun renderThumbnail(item: MediaItem2) {
        // The scrim starts as a bare Modifier so photos and selected items get the sized box with
        // no background.
        var scrim: Modifier = Modifier
        // Non-photo items that are not selected get a gradient scrim
        if (item.mediaType != MediaType.PHOTO && !item.selected.value) {
            // Five evenly spaced stops sit at 0, 0.25, 0.5, 0.75 and 1, so the box stays clear
            // down to three quarters of its height and then fades to the scrim colour at the
            // bottom.
            scrim = scrim.background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color.Transparent,
                        Color.Transparent,
                        Color.Transparent,
                        Color.Transparent,
                        ThumbnailScrim.color
                    )
                )
            )
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .then(scrim),
            contentAlignment = Alignment.BottomStart
        ) {
            itemBinder.MediaThumbnail(item)
        }
    }

    @Composable
    fun renderTopLayer(item: MediaItem2) {
        renderPlaceholder(item)
    }

    @Composable
    fun renderSelectionIndicator(item: MediaItem2) {
        // Single mode shows no selection marker at all, whether or not the item is selected.
        if (pickMode == PickMode.SINGLE
        ) {
            return
        }
        if (item.selected.value) {
            renderSelection(item)
        } else {
            batchSelector.UnselectedIndicator()
        }
    }

    @Composable
    fun renderSelection(item: MediaItem2) {
        when (pickMode) {
            PickMode.BATCH_MULTIPLE -> {
                // The badge shows the item's position in the selection order, and tapping it calls
                // the same listener as tapping the tile.
                val selectionIndex = item.selectionIndex.value
                batchSelector.SelectionBadge(
                    selectionIndex,
                    { uiState.onItemClick(item) }
                )
            }

            // In this mode a selected item gets a plain marker with no number; any other mode
            // draws nothing.
            PickMode.BATCH_SINGLE -> {
                batchSelector.SelectedIndicator()
            }

            else -> {
            }
        }
    }

    @Composable
    fun renderPlaceholder(item: MediaItem2) {
        // A loaded thumbnail replaces the placeholder, and Crop fills the width without distorting
        // the image.
        if (item.thumbnail.value != null) {
            Image(
                painter = item.thumbnail.value!!,
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth(LayoutMode.GRID3x3.cellPerRow.toFloat()),
                contentScale = ContentScale.Crop
            )
        } else {
            // The when has no else, so MediaType has exactly these three values; photos without a
            // thumbnail share the video icon.
            val placeholderIcon = when (item.mediaType) {
                MediaType.AUDIO -> "ic_media_audio.png"
                MediaType.VIDEO, MediaType.PHOTO -> "ic_media_video.png"
            }
            // The icon side is the smaller screen dimension times 52 in dp, so a value of 0.5
            // gives a 26 dp icon inside the padding.
            iconPainter.DrawableImage(
                placeholderIcon,
                modifier = Modifier
                    .padding(GridSpacing.space20)
                    .size((minOf(ScreenSize.width, ScreenSize.height).toFloat() * 52).dp),
                tint = PickerColors.palette.placeholderIcon
            )
        }
    }
}
