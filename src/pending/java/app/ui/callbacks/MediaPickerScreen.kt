/*
 * Renders a media picker list with Jetpack Compose. updateConfig copies a MediaListState's
 * listeners, pick mode, compact flag and size preset into this object's fields, then composes
 * Content, which draws a row of feature buttons above a searchable, reorderable list of media
 * rows. Taps on a row, its selection toggle or its remove button go through toggleSelection, which
 * may change the item's selection state and then reports the item to the item listener. Feature
 * buttons report to the feature listener instead. Row heights, padding and the style holder all
 * read one shared LayoutSpec, so updateConfig must set it before the children compose.
 */
package app.ui.callbacks

import account.SearchBarState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import editor.listeners.AdditionalFeatureListener
import editor.listeners.MediaItemListener
import app.media.MediaItem2
import app.mediapicker.item.MediaItemView
import app.screen.ScreenSize
import app.spacing.GridSpacing
import app.state.MediaListState
import app.theme.PickerColors
import app.ui.buttons.ComposeButtons
import com.draranor.mediaPicker.data.enums.AdditionalFeature
import com.draranor.mediaPicker.data.enums.ListViewSize
import com.draranor.mediaPicker.data.enums.PickMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Configuration lives in plain fields, not Compose state, so changing them alone does not cause
 * recomposition; they are refreshed each time updateConfig runs in composition.
 */
class MediaPickerScreen {

    /**
     * In compact mode rows spread their content to both ends and show a remove button, and taps
     * only notify the listener without changing selection.
     */
    private var isCompact = false
    private var callback: MediaItemListener? = null
    private var pickerCallback: AdditionalFeatureListener? = null

    /**
     * Row sizes written by updateConfig; the same instance is later handed to pickerStyles, so
     * both read one set of values.
     */
    private val sizeState = LayoutSpec()

    /**
     * Starts with its own LayoutSpec, which updateConfig replaces with sizeState.
     */
    private val pickerStyles = StyleHolder().apply {
        layoutSpec = LayoutSpec()
        iconRenderer = ComposeButtons()
        labelRenderer = MediaItemView()
    }

    private var pickMode = PickMode.BATCH_SINGLE

    /**
     * Compose state checked by Content: while false nothing is drawn, and a change triggers
     * recomposition.
     */
    private val isVisible = mutableStateOf(true)

    @Composable
    fun FeatureButton(modifier: Modifier, feature: AdditionalFeature) {
        val onClick: () -> Unit = { pickerCallback?.onAdditionalFeatureSelected(feature) }
        // Height is the smaller screen dimension times sizeState.itemSize, read as dp, so it
        // follows the preset chosen in updateConfig; taps go to the feature listener, if one is
        // set.
        Row(
            modifier = modifier
                .padding(vertical = GridSpacing.spaceButton)
                .background(PickerColors.palette.featureBackground, RoundedCornerShape(GridSpacing.space4))
                .fillMaxWidth(1f)
                .height((min(ScreenSize.width, ScreenSize.height).toFloat() * sizeState.itemSize.toFloat()).dp)
                .clickable { onClick() },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            pickerStyles.FeatureBadge(feature)
        }
    }

    @Composable
    fun FeatureRow(featureList: List<AdditionalFeature>?) {
        // A null or empty list draws nothing, not even the padded row.
        if (featureList.isNullOrEmpty()) return
        // Worked widths: one feature fills the row, two get 0.48 each, three would get 0.32 but
        // are raised to 0.48, so the row scrolls sideways.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(
                    horizontal = GridSpacing.space16,
                    vertical = GridSpacing.spaceCompact
                ),
            horizontalArrangement = Arrangement.spacedBy(GridSpacing.space4)
        ) {
            items(featureList) { feature ->
                // A single feature takes the whole width; otherwise share it, never below 48%.
                FeatureButton(
                    modifier = Modifier.fillParentMaxWidth(
                        if (featureList.size == 1) 1f else max(0.96f / featureList.size, 0.48f)
                    ),
                    feature = feature
                )
            }
        }
    }

    @Composable
    fun RemoveButton(item: MediaItem2) {
        // Only compact rows get a remove button; its tap goes through toggleSelection, which in
        // compact mode just notifies the listener.
        if (!isCompact) return
        Spacer(modifier = Modifier.width(GridSpacing.space8))
        pickerStyles.CloseButton(onClick = { toggleSelection(item) })
    }

    @Composable
    fun MediaItem(index: Int, item: MediaItem2, mediaList: SnapshotStateList<MediaItem2>) {
        val onClick: () -> Unit = { toggleSelection(item) }
        // Vertical drag distance in pixels, kept per row across recompositions; it shifts the row
        // while dragging and is reset to zero on end or cancel.
        val offsetY = remember { mutableStateOf(0f) }
        val interactionSource = remember { MutableInteractionSource() }
        // While sizeState.draggedItem holds a value, every row uses the expanded size, for example
        // 67 instead of 64 in the default preset.
        val itemSize = if (sizeState.draggedItem.value != null) sizeState.expandedItemSize else sizeState.itemSize
        // Dragging is attached only when the layout spec allows it; otherwise the row just
        // responds to taps.
        val dragModifier = when (sizeState.isDragEnabled) {
            true -> Modifier.pointerInput(Unit) {
                detectVerticalDragGestures(
                    onDragEnd = {
                        // Move the item by as many rows as it was dragged.
                        if (index in mediaList.indices) {
                            // size is the row's measured height in pixels, and the floor of 1
                            // avoids dividing by zero. For example, dragging 130px on a 60px row
                            // rounds 2.17 to 2 rows, so index 3 targets 5, clamped to the last
                            // index.
                            val rows = (offsetY.value / size.height.coerceAtLeast(1)).roundToInt()
                            val target = (index + rows).coerceIn(0, mediaList.lastIndex)
                            if (target != index) {
                                // Removing first and then inserting at target leaves the item at
                                // position target in the final list and shifts the rows between by
                                // one. This is the state's own list, so the new order persists.
                                mediaList.add(target, mediaList.removeAt(index))
                            }
                        }
                        offsetY.value = 0f
                    },
                    onDragCancel = { offsetY.value = 0f },
                    onVerticalDrag = { change, dragAmount ->
                        change.consume()
                        offsetY.value += dragAmount
                    }
                )
            }

            false -> Modifier
        }
        // Taps show no ripple and toggle selection for the whole row; compact rows push the remove
        // button to the far end.
        Row(
            modifier = Modifier
                .offset { IntOffset(0, offsetY.value.roundToInt()) }
                .background(PickerColors.palette.itemBackground, RectangleShape)
                .clickable(interactionSource = interactionSource, indication = null) { onClick() }
                .padding(horizontal = GridSpacing.space16, vertical = sizeState.verticalPadding)
                .fillMaxWidth(1f)
                .height((min(ScreenSize.width, ScreenSize.height).toFloat() * itemSize.toFloat()).dp)
                // A dragged item is drawn above its neighbours.
                .zIndex(if (offsetY.value == 0f) 0f else 1f)
                .then(dragModifier),
            horizontalArrangement = if (isCompact) Arrangement.SpaceBetween else Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Order inside the row: selection control, then content for the item's type and pick
            // mode, then the compact-only remove button.
            SelectionControl(item)
            app.ui.callbacks.MediaItemContent(item, item.type, pickMode)
            RemoveButton(item)
        }
    }

    @Composable
    fun MediaList(state: MediaListState) {
        // An empty list draws nothing, not even an empty LazyColumn.
        if (state.mediaList.isEmpty()) return
        // Each new query version changes the key below, which discards and rebuilds the list,
        // dropping remembered drag offsets and disposing the per-item scopes.
        val queryVersion by SearchBarState.queryVersion.collectAsState()
        // Rows are built from a copy of the list, while drags reorder state.mediaList itself.
        val visibleItems = derivedStateOf { state.mediaList.toList() }
        key(queryVersion) {
            LazyColumn {
                itemsIndexed(visibleItems.value) { index, item ->
                    // Each item gets its own scope, cancelled when it leaves the composition.
                    val scope = remember { CoroutineScope(Dispatchers.Default + SupervisorJob()) }
                    DisposableEffect(Unit) {
                        onDispose { scope.cancel() }
                    }
                    // Every row binds its scope, including rows that the search filter below
                    // hides.
                    item.bindScope(scope)
                    // Matching is case-sensitive; an item with a null name or no match emits no
                    // row.
                    if (item.name?.contains(SearchBarState.query, ignoreCase = false) == true) {
                        MediaItem(index, item, state.mediaList)
                    }
                }
            }
        }
    }

    @Composable
    fun updateConfig(state: MediaListState) {
        // Plain field writes that must come before Content, so the children read the new mode,
        // listeners and sizes.
        callback = state.itemListener
        pickMode = state.pickMode
        isCompact = state.isCompact
        pickerCallback = state.featureListener
        val listViewSize = state.listViewSize
        sizeState.isDragEnabled = state.isDragEnabled
        // DEFAULT gives heights of 64 and 67 with space8 padding, and SMALL gives 44 and 47 with
        // space4; in both presets the expanded size is 3 more than the normal size.
        when (listViewSize) {
            ListViewSize.DEFAULT -> {
                sizeState.itemSize = 64.0
                sizeState.expandedItemSize = 67.0
                sizeState.verticalPadding = GridSpacing.space8
            }

            ListViewSize.SMALL -> {
                sizeState.itemSize = 44.0
                sizeState.expandedItemSize = 47.0
                sizeState.verticalPadding = GridSpacing.space4
            }
        }
        // Sharing this LayoutSpec keeps the styled pieces in step with the row sizes.
        pickerStyles.layoutSpec = sizeState
        Content(state)
    }

    @Composable
    fun SelectionControl(item: MediaItem2) {
        // SINGLE mode shows no selection control and no spacer after it.
        if (pickMode == PickMode.SINGLE) return
        when (item.isSelected.value) {
            // A selected item shows a toggle that goes back through toggleSelection; an unselected
            // one shows an indicator that is given no click handler here.
            true -> pickerStyles.SelectionToggle(pickMode) { toggleSelection(item) }
            false -> pickerStyles.UnselectedIndicator()
        }
        Spacer(modifier = Modifier.width(GridSpacing.space8))
    }

    @Composable
    fun Content(state: MediaListState) {
        // Features are drawn above the list.
        if (!isVisible.value) return
        FeatureRow(state.features)
        MediaList(state)
    }

    fun toggleSelection(item: MediaItem2) {
        // Compact mode leaves selection untouched and only notifies the listener.
        if (!isCompact) {
            val isSelected = item.isSelected
            when (pickMode) {
                // BATCH_MULTIPLE never deselects: each tap keeps the item selected and adds one to
                // its count, so three taps raise the count by three.
                PickMode.BATCH_MULTIPLE -> {
                    isSelected.value = true
                    item.selectionCount.value++
                }

                else -> {
                    // Other modes flip the flag, so a second tap deselects.
                    isSelected.value = !isSelected.value
                }
            }
        }
        // The listener is called on every call, whatever the mode, so it also sees repeat taps.
        callback?.onItemSelected(item)
    }
}
