/*
 * Composes the editor's timeline from a few parts: a row of time marks, a row of clip thumbnails
 * and a scrollable area of feature clips below them. The two rows each have their own
 * LazyListState with user scrolling turned off. Everything is placed from the shared
 * TimelineViewModel state: scrolled time, zoom, scroll offsets and drag positions. Gestures go to
 * TimelineGesture, which gets the same two list states, so it can scroll both rows. The suspend
 * job classes collect MediaFlows. They either add one to the invalidation counter that
 * handleTimeChange keys on, or copy the feature view type into state. render is the entry point.
 * TimelineDisposer clears thumbnail requests and cancels jobs.
 */
package app.editor.timeline

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.ensureActive
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.viewModelScope
import app.editor.flows.MediaFlows
import com.draranor.editor.data.enums.EditorFeatureViewType
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import thumbs.ClearRequestsStarter
import android.content.res.Resources
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.AppSettings
import app.compose.collectAsMutableState
import app.editor.timeline.GestureHandler
import app.editor.model.FileConfigModel
import app.editor.model.ThumbAttributeModel
import thumbs.TimelineThumbHelper
import viewmodel.EditorViewModel
import app.filter.ColorUtils
import app.state.StateHolder
import app.storage.ScreenUtils
import app.storage.TimeFormat
import app.timeline.TimelineItem
import app.editor.toolmenu.ButtonConstants
import app.ui.master.ComponentFactory2
import app.ui.master.EditorComponents
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.IconSizeType
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.SpacerType
import com.draranor.editor.data.enums.VideoLayerType
import com.draranor.editor.data.enums.transition.TransitionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.math.max

/** Redraws the timeline whenever a timeline invalidation is published. */
class TimelineInvalidateJob(private val timeline: Timeline) : suspend (CoroutineScope) -> Unit {

    /**
     * Each value from MediaFlows.cropFlow, true or false, adds one to the state's invalidation
     * counter. collectLatest cancels a block that is still running when a newer value arrives, and
     * ensureActive skips the write if the collector was cancelled in the meantime.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        MediaFlows.cropFlow.collectLatest { _: Boolean ->
            coroutineContext.ensureActive()
            val timelineViewState = timeline.state
            // Writes invalidationCount plus one into invalidationCounter, so a count of 7 becomes
            // 8. Only the change matters, because handleTimeChange uses the counter as a
            // LaunchedEffect key.
            timelineViewState.invalidationCounter.setValue(timelineViewState.invalidationCount + 1L)
        }
    }
}

/** Redraws the timeline whenever an undo or redo is published. */
class TimelineUndoRedoJob(private val timeline: Timeline) : suspend (CoroutineScope) -> Unit {

    /**
     * Same counter bump as the crop job, but driven by each value of MediaFlows.exportFlow.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        MediaFlows.exportFlow.collectLatest { _: Boolean ->
            coroutineContext.ensureActive()
            val timelineViewState = timeline.state
            timelineViewState.invalidationCounter.setValue(timelineViewState.invalidationCount + 1L)
        }
    }
}

/** Does no work. */
class EmptyTimelineJob : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
    }
}

/** Does no work. */
class IdleTimelineJob : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
    }
}

/** Keeps the timeline's feature view type in step with the published one. */
class TimelineFeatureTypeJob(private val timeline: Timeline) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only the newest published type is applied; collectLatest drops the handling of an older
        // value when a newer one arrives.
        MediaFlows.filterFlow.collectLatest { editorFeatureViewType: EditorFeatureViewType? ->
            coroutineContext.ensureActive()
            val timelineViewState = timeline.state
            // A null value returns from the lambda before the write, so the last non-null type
            // stays in featureViewTypeState.
            timelineViewState.featureViewTypeState.value = editorFeatureViewType ?: return@collectLatest
        }
    }
}

/** Clears pending thumbnail requests and cancels the timeline's jobs. */
class TimelineDisposer(private val timeline: Timeline, private val jobs: List<Job>) : DisposableEffectResult {

    /**
     * First starts clearing pending thumbnail requests in the loader's viewModelScope, which does
     * not end with this composition. Then it cancels every job in the list; cancelling a job that
     * has already finished has no effect.
     */
    override fun dispose() {
        val thumbHelper = timeline.fileLoader
        ClearRequestsStarter(thumbHelper).start(thumbHelper.viewModelScope)
        val iterator = jobs.iterator()
        while (iterator.hasNext()) {
            iterator.next().cancel(null)
        }
    }
}

/**
 * Builds its helpers once per instance. state is shared by every draw method and by
 * gestureHandler, so values that one draw method stores there are read by others in this class,
 * for example featureAreaHeight by drawMovingFeature and timelineOrigin by drawTimeLabel.
 */
class Timeline(
    currentPlayerTime: StateHolder<Long>,
    isActiveTimeline: androidx.compose.runtime.State<Boolean>,
    fileDuration: StateHolder<Long>,
    playing: StateHolder<Boolean>,
    loadingState: StateHolder<LoadingState>,
    featureTimelineItemTimeStamp: StateHolder<Pair<Long, Long>>,
    val editorState: EditorViewModel,
    val isAudioClipMuted: MutableState<Boolean>,
    selectedFileConfig: MutableState<FileConfigModel>
) {

    val itemRenderer = EditorComponents()
    val iconFactory = ComponentFactory2()
    val state = TimelineViewModel(currentPlayerTime, isActiveTimeline, fileDuration, playing, loadingState, featureTimelineItemTimeStamp, editorState, isAudioClipMuted, selectedFileConfig)
    val fileLoader = TimelineThumbHelper(editorState.getProjectInfo())
    val featureItemDrawer = TimelineComponents()
    val gestureHandler = TimelineGesture(editorState, state)
    /**
     * SupervisorJob lets one child fail without cancelling its siblings or the scope.
     * Dispatchers.Main.immediate runs a launch at once when the caller is already on the main
     * thread.
     */
    val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())

    @Composable
    fun drawAddButton() {
        val icon = iconFactory.createIcon(
            ButtonConstants.addIcon,
            Color.Cyan,
            IconSizeType.xxl,
            SpacerType.SPACER_LEV_2
        )

        // Vertical offset in scaled units: a thumbSize of 44 gives (44 + 16) / 2 + 28 - 24 = 34
        // before scaling.
        val offsetY = AppSettings.scaleDimension((TimelineViewModel.thumbSize + 16f) / 2 + 28f - 24)

        Box(
            modifier = Modifier
                .fillMaxSize(1f)
                .offset(0.dp, offsetY),
            contentAlignment = Alignment.TopEnd
        ) {
            // The button's only action is drawAddButtonAction, which sets the editor's layer type
            // to MAIN.
            itemRenderer.IconButton(icon) {
                drawAddButtonAction()
            }
        }
    }
    private fun drawAddButtonAction() {
        editorState.setLayerType(VideoLayerType.MAIN)
    }

    @Composable
    fun drawDivider() {
        // A full-height bar, one scaled unit wide, in the divider colour. drawTimelineLayout
        // places it in its outer Box over the column.
        Box(
            modifier = Modifier
                .background(AppSettings.strings.divider, RectangleShape)
                .width(AppSettings.scaleDimension(1f))
                .fillMaxHeight(1f)
        )
    }

    @Composable
    fun drawFileConfigs() {
        val movingFileOffset = state.movingFileOffset
        val currentIndex = state.movingFileConfig.collectAsMutableState()
        // Draws nothing unless a file is being dragged; a moving config equal to
        // AppSettings.emptyData means no drag.
        if (currentIndex.value == AppSettings.emptyData) return
        val filePosition = state.movingFileOffset.collectAsMutableState()

        // Every file except the dragged one is drawn at a slot computed from the drag start. It is
        // shifted by one slot once the dragged file passes its middle. The dragged file itself is
        // drawn last.
        state.getFileConfigs().forEach { config ->
            if (config.id != currentIndex.value.id) {
                val filesWidth = state.getFileSpacing(config)
                val movingIndex = state.getFileConfigs().indexOf(state.movingFileConfig.value)
                val index = state.getFileConfigs().indexOf(config)
                val startX = TimelineViewModel.toIntOffset(state.dragStartOffset).x
                // One slot is 44 scaled units converted to pixels with the system display density.
                // This is the same 44 as the thumbnail box in drawMovingFileConfig.
                val itemWidth = AppSettings.scaleDimension(44f).value * Resources.getSystem().displayMetrics.density
                val start = startX.toFloat()
                // Slot relative to the drag start: with itemWidth 100, start 500 and the dragged
                // file at index 3, index 2 sits at 400 and index 4 at 600.
                var x = start - (movingIndex - index) * itemWidth
                val movingX = movingFileOffset.value.x.toFloat()
                val half = itemWidth / 2
                val right = x + half
                // shift the neighbours aside while the dragged file passes over their middle
                if (movingX <= right && right <= start) {
                    // Example: index 2 has right = 450. Once movingX is at most 450, it moves to
                    // 500, the slot the dragged file left.
                    x += itemWidth
                } else {
                    val left = x - half
                    // Mirror case: index 4 has left = 550. Once movingX reaches 550, it moves back
                    // to 500.
                    if (start <= left && left <= movingX) {
                        x -= itemWidth
                    }
                }
                drawMovingFileConfig(config, filesWidth, IntOffset(x.toInt(), 0))
            }
        }
        // Drawn at the pointer-driven filePosition rather than a slot, and after its neighbours,
        // so it paints over them.
        drawMovingFileConfig(currentIndex.value, state.getFileSpacing(currentIndex.value), filePosition.value)
    }

    @Composable
    fun drawMovingFeature(movingFeature: TimelineItem, density: Float, windowWidth: Float, windowWidthPx: Int, pointerPosition: Offset) {

        val isFeatureSelected = state.isFeatureSelected()
        val progressHolder = state.scrolledTime
        // Draws nothing unless state reports a selected feature.
        if (!isFeatureSelected) return

        val timeStamp = Pair(movingFeature.start, movingFeature.end)
        val layer = movingFeature.layer
        val progress = progressHolder.value
        val position = state.startPadding
        val selectedFeature = state.movingFeature

        // Returns a Pair of size (first) and offset (second) for the feature's times and layer.
        // The dragged copy then moves relative to that offset.
        val finalPosition = state.computeFeatureBounds(32f, timeStamp, layer, density, windowWidth, windowWidthPx, false)
        val offset = finalPosition.second
        val size = finalPosition.first

        // The copy follows the pointer: the static offset plus how far the pointer has moved since
        // dragStartOffset. For example, offset.x 200 with pointer 340 and drag start 300 gives
        // 240.
        var offsetX = pointerPosition.x - state.dragStartOffset.x + offset.x
        val offsetY = pointerPosition.y - state.dragStartOffset.y + offset.y
        // windowWidthPx receives verticalScroll.value from drawFeatureItems, so scrolledY is the
        // vertical position within the scrolled content.
        val scrolledY = windowWidthPx + offsetY

        // separator is the row pitch. Say dpToPx gives S = 100 for it and 50 for the 18 value.
        // Then scrolledY 230 leaves a remainder of 30, not over 50, so snappedY = offsetY - 30.
        // scrolledY 270 leaves 70, so snappedY = offsetY + 100 - 70 = offsetY + 30.
        val separator = scaledDp(36.0f)

        // snap the vertical position to the nearest layer row
        var snappedY = (if (scrolledY % ScreenUtils.dpToPx(separator) > ScreenUtils.dpToPx(scaledDp(18.0f)))
            ScreenUtils.dpToPx(separator) + offsetY else offsetY) - scrolledY % ScreenUtils.dpToPx(separator)

        // Filter, Adjust and EFFECTS features may not end past the editor's current time. Their
        // right edge is capped at that time's pixel position, taken relative to the scrolled time
        // plus startPadding.
        if (selectedFeature.value.featureType == FeatureTimelineType.Filter ||
            selectedFeature.value.featureType == FeatureTimelineType.Adjust ||
            selectedFeature.value.featureType == FeatureTimelineType.EFFECTS) {
            val maxRange = state.timeToPixels(editorState.getCurrentTime(), density) + position - state.timeToPixels(progress, density)

            if (offsetX + size.width > maxRange) {
                offsetX = maxRange - size.width
            }
        }

        // No feature starts before time zero: the left edge is clamped to where time 0 lies, which
        // is timeToPixels(-progress) + startPadding.
        val minTime = -progress
        if (offsetX < state.timeToPixels(minTime, density) + position) {
            offsetX = state.timeToPixels(minTime, density) + position
        }

        // Dragging above the area scrolls the features by the overshoot, which is negative and so
        // scrolls upward, and pins the copy to the top row.
        if (snappedY < 0f) {
            state.scrollFeaturesBy(snappedY.toInt())
            snappedY = 0f
        }
        // Past the last full row, the area scrolls and the copy is pinned. With featureAreaHeight
        // 500 and S 100, snappedY 450 gives overflow -50, a scroll of 50 and snappedY 400.
        if (snappedY > state.featureAreaHeight - ScreenUtils.dpToPx(separator)) {
            val overflow = snappedY - state.featureAreaHeight
            state.scrollFeaturesBy((ScreenUtils.dpToPx(separator) + overflow).toInt())
            snappedY = state.featureAreaHeight - ScreenUtils.dpToPx(separator)
        }

        val newOffset = Offset(offsetX, snappedY)
        state.movingFeatureOffset = Offset(newOffset.x, newOffset.y)

        // Placement is checked for the feature found at the current scrolled time, using its
        // layer, start, end and id. If canPlaceFeature rejects it, the copy turns LightGray.
        val featureAtTime = state.findFeatureAt(progressHolder.value)
        val featureColor = ColorUtils.fromHex(movingFeature.featureType.bgColorHex)
        val color = if (!state.canPlaceFeature(featureAtTime.layer, featureAtTime.start, featureAtTime.end, featureAtTime.id)) Color.LightGray else featureColor

        // Drawn at half alpha, with the clip colour looked up for the empty-state id.
        featureItemDrawer.TimelineItem(
            movingFeature.featureType.icon,
            movingFeature.getName(),
            color,
            size.width,
            size.height,
            newOffset.x,
            newOffset.y,
            state.getFeatureClipColor(AppSettings.emptyState.id),
            0.5f
        )
    }

    @Composable
    fun drawMovingFileConfig(movingFileConfig: FileConfigModel, filesWidth: ThumbAttributeModel, filePosition: IntOffset) {

        // Skips the empty placeholder config.
        if (movingFileConfig == AppSettings.emptyData) return
        val thumbnail = filesWidth.thumbnail.collectAsMutableState()

        // Keyed on Unit, so it runs once when this call enters composition. A frame is requested
        // only while loadingState is None; the thumbnail flow collected above then supplies the
        // image.
        LaunchedEffect(Unit) {
            if (filesWidth.loadingState == LoadingState.None) {
                fileLoader.requestTimelineFrame(filesWidth)
            }
        }

        Box(
            modifier = Modifier
                .size(AppSettings.scaleDimension(44f))
                .offset { filePosition },
            contentAlignment = Alignment.TopStart
        ) {
            val thumbSize = TimelineViewModel.thumbSize
            itemRenderer.TimelineThumb(thumbnail.value, DpSize(thumbSize.dp, thumbSize.dp))
        }
    }

    @Composable
    fun drawSelectedFeature(timeStamp: Pair<Long, Long>, selectedFeature: TimelineItem,
                            density: Float, windowWidth: Float, windowWidthPx: Int) {

        // Without a selection nothing is drawn, and the stored selected bounds keep their old
        // value.
        if (selectedFeature.id == AppSettings.emptyState.id) return
        val layer = selectedFeature.layer
        val finalPosition = state.computeFeatureBounds(32f, timeStamp, layer, density, windowWidth, windowWidthPx, false)
        val icon = selectedFeature.featureType.icon
        val label = selectedFeature.label
        val color = ColorUtils.fromHex(selectedFeature.featureType.bgColorHex)
        val size = finalPosition.first
        val offset = finalPosition.second
        val featureType = selectedFeature.id

        val featureClipColor = state.getFeatureClipColor(featureType)

        // Order matters: the item, then grid lines over it, then the bounds written to state from
        // the same size and offset, so the stored bounds match what is drawn.
        featureItemDrawer.TimelineItem(icon, label, color, size.width, size.height, offset.x, offset.y, featureClipColor, 1f)

        featureItemDrawer.drawGridLines(size.width, offset.x, offset.y, 32, false)

        state.updateSelectedFeatureBounds(size.width, offset.x, offset.y)
    }

    @Composable
    fun drawFileSeparators(density: Float) {
        val progress = state.scrolledTime.collectAsMutableState()
        val xPosition = state.horizontalScrollPx.collectAsMutableState()
        var fileStart: Long = 0
        // Separators go at the start of every file except the first. fileStart sums the earlier
        // durations, so durations 3000, 2000 and 4000 put separators at times 3000 and 5000.
        state.getFileConfigs().forEachIndexed { index, config ->
            if (index > 0) {
                // Takes the pixel position of fileStart relative to the scrolled time, plus
                // startPadding, minus the horizontal scroll and one scaled unit in pixels. The
                // result is divided by density to give dp for the offset.
                val leftPadding = (state.timeToPixels(fileStart, density) + state.startPadding - state.timeToPixels(progress.value, density) - xPosition.value - AppSettings.scaleDimension(1f).value * Resources.getSystem().displayMetrics.density) / Resources.getSystem().displayMetrics.density
                featureItemDrawer.CenterBar(
                    RoundedCornerShape(0),
                    Modifier.offset(leftPadding.dp, AppSettings.scaleDimension(0f)),
                    AppSettings.strings.separator
                )
            }
            fileStart += config.duration
        }
    }

    @Composable
    fun drawTransitions(density: Float) {
        val progress = state.scrolledTime.collectAsMutableState()
        val xPosition = state.horizontalScrollPx.collectAsMutableState()
        var fileStart: Long = 0
        state.getFileConfigs().forEachIndexed { index, config ->
            if (index > 0) {
                // Same placement as the separators, but shifted ten scaled units left instead of
                // one.
                val leftPadding = (state.timeToPixels(fileStart, density) + state.startPadding - state.timeToPixels(progress.value, density) - xPosition.value - AppSettings.scaleDimension(10f).value * Resources.getSystem().displayMetrics.density) / Resources.getSystem().displayMetrics.density
                val height = AppSettings.scaleDimension(12f)
                // The marker reflects the transition of the file before the boundary: a plain trim
                // handle when it is NONE, otherwise the transition icon.
                if (state.getFileConfigs()[index - 1].transitionProcessModel.transitionType == TransitionType.NONE) {
                    val colors = AppSettings.strings
                    featureItemDrawer.TrimHandle(
                        RoundedCornerShape(4),
                        20,
                        Modifier.offset(leftPadding.dp, height),
                        colors.transitionBorder,
                        colors.transitionBackground
                    )
                } else {
                    featureItemDrawer.TransitionIcon(
                        Modifier
                            .size(AppSettings.scaleDimension(20f))
                            .offset(leftPadding.dp, height)
                    )
                }
            }
            fileStart += config.duration
        }
    }

    @Composable
    fun drawFeatureItems() {
        val zoomHolder = state.zoomLevel
        val position = state.startPadding
        val zoom = state.zoomLevel.collectAsMutableState()
        val verticalScroll = state.verticalScrollPx.collectAsMutableState()
        val selectedFeature = state.selectedFeature.collectAsMutableState()
        val movingFeature = state.movingFeature.collectAsMutableState()
        val pointerPosition = state.pointerPosition.collectAsMutableState()
        val selectedTimeStamp = state.selectedTimeStamp.collectAsMutableState()
        val progress = state.scrolledTime.collectAsMutableState()
        val xPosition = state.horizontalScrollPx.collectAsMutableState()
        val autoscroll = remember { state.autoScroll }

        // The area is featureAreaWidth less 16 units, shifted 8 units right and scrollable both
        // ways. Its measured height goes into state.featureAreaHeight, the bound that
        // drawMovingFeature clamps against.
        Box(
            modifier = Modifier
                .fillMaxHeight(1f)
                .width(TimelineViewModel.featureAreaWidth - AppSettings.scaleDimension(16f))
                .offset(AppSettings.scaleDimension(8f), 0.dp)
                .verticalScroll(rememberScrollState())
                .horizontalScroll(rememberScrollState())
                .onSizeChanged { state.featureAreaHeight = it.height.toFloat() },
            contentAlignment = Alignment.TopStart
        ) {
            // toList makes a new list, so this pass iterates a snapshot of the features.
            val features = state.getFeatures().toList()

            features.forEach { feature ->
                // the dragged and the selected feature are drawn on top afterwards
                if (state.isFeatureSelected() && feature.id == movingFeature.value.id ||
                    selectedFeature.value.id == feature.id) {
                    return@forEach
                }
                val thisFloatPair = Pair(feature.start, feature.end)
                val layerPosition = feature.layer
                val densityValue = zoom.value
                val currentTimePosition = state.timeToPixels(progress.value, zoomHolder.value) + position
                // windowWidth is the scrolled time in pixels at the current zoom, plus
                // startPadding and the horizontal scroll. The vertical scroll goes into the last
                // Int argument.
                val windowWidth = xPosition.value + currentTimePosition
                val totalWidth = verticalScroll.value
                val finalPosition = state.computeFeatureBounds(32f, thisFloatPair, layerPosition, densityValue, windowWidth, totalWidth, false)
                val icon = feature.featureType.icon
                val label = feature.label
                val color = ColorUtils.fromHex(feature.featureType.bgColorHex)
                val size = finalPosition.first
                val offset = finalPosition.second
                val featureClipColor = state.getFeatureClipColor(feature.id)

                featureItemDrawer.TimelineItem(icon, label, color, size.width, size.height, offset.x, offset.y, featureClipColor, 1f)
            }

            val movingStart = state.timeToPixels(progress.value, zoomHolder.value) + position
            // The dragged copy is drawn after the other features so it lies above them.
            // drawMovingFeature itself returns when no feature is selected.
            drawMovingFeature(
                movingFeature.value,
                zoom.value,
                xPosition.value + movingStart,
                verticalScroll.value,
                pointerPosition.value
            )

            val selectedStart = state.timeToPixels(progress.value, zoomHolder.value) + position
            // The selected feature is drawn last, so it is topmost, and it records its bounds in
            // state.
            drawSelectedFeature(
                selectedTimeStamp.value,
                selectedFeature.value,
                zoom.value,
                xPosition.value + selectedStart,
                verticalScroll.value
            )
        }
    }

    @Composable
    fun drawScrollableTimeline(
        thumbLLS: LazyListState,
        timeLLS: LazyListState
    ) {
        val timelineWidth = state.pixelsPerUnit.collectAsMutableState()
        val visiblePlayerTimePx = state.visiblePlayerTime.collectAsMutableState()
        val autoscroll = remember { state.autoScroll }
        val movingFileConfig = state.movingFileConfig.collectAsMutableState()
        val visibleThumbnails = remember { mutableStateOf(emptyList<Int>()) }
        val previousWidth = remember { mutableStateOf(1f) }
        val previousTime = remember { mutableStateOf(0L) }
        val selectedFileConfig = remember { state.selectedFileConfig }
        val zoom = state.zoomLevel.collectAsMutableState()

        // Keyed on pixelsPerUnit and visiblePlayerTime, so the stored width, time and visible
        // thumbnail indices are refreshed only when one of those two changes.
        LaunchedEffect(timelineWidth.value, visiblePlayerTimePx.value) {
            // remember the last width/time pair and the thumbnails currently in view
            previousWidth.value = timelineWidth.value
            previousTime.value = visiblePlayerTimePx.value
            visibleThumbnails.value = thumbLLS.layoutInfo.visibleItemsInfo.map { it.index }
        }

        // The time marks sit above the 60-unit thumbnail box and share the gesture Column with it.
        drawTimeMarks(timeLLS)

        Box(
            modifier = Modifier
                .height(AppSettings.scaleDimension(60f))
                .fillMaxWidth(1f)
                .padding(AppSettings.scaleDimension(8f)),
            contentAlignment = Alignment.TopStart
        ) {
            // During a file drag only the reorder preview is drawn. Otherwise the thumbnails are
            // drawn, followed either by the boundaries (separators and transitions) or, when a
            // file is selected, by that file's grid.
            if (movingFileConfig.value != AppSettings.emptyData) {
                drawFileConfigs()
            } else {
                drawThumbnailRow(thumbLLS)
                if (selectedFileConfig.value == AppSettings.emptyData) {
                    drawFileSeparators(zoom.value)
                    drawTransitions(zoom.value)
                } else {
                    drawSelectedFileConfig()
                }
            }
        }
    }

    @Composable
    fun render() {
        // Both list states are created here and passed down, so the marks row, the thumbnail row,
        // the gestures and the scroll effects all move the same two states.
        val thumbLLS = rememberLazyListState()
        val timeLLS = rememberLazyListState()
        val isLoaded = rememberUpdatedState(editorState.isLoaded())

        LaunchedEffect(true) {
            // start both rows at the beginning of the timeline
            thumbLLS.scrollToItem(0)
            timeLLS.scrollToItem(0)
        }

        // Order of calls: the disposable startup effect, the play-stop sync, auto scroll only
        // while editorState.isLoaded() is false, and then the layout itself.
        runStartupEffect()
        handleScrollSync(thumbLLS, timeLLS)
        if (!isLoaded.value) {
            handleAutoScroll(thumbLLS, timeLLS)
        }
        drawTimelineLayout(thumbLLS, timeLLS)
    }

    @Composable
    fun drawSelectedFileConfig() {
        val selectedFileConfig = remember { state.selectedFileConfig }
        val zoom = state.zoomLevel.collectAsMutableState()
        val progress = state.scrolledTime.collectAsMutableState()

        Box(
            modifier = Modifier
                .fillMaxWidth(1f)
                .horizontalScroll(rememberScrollState()),
            contentAlignment = Alignment.TopStart
        ) {
            // Only for a real selection. fileStart becomes the sum of the durations before the
            // selected file; if its id is not found, the loop adds every duration.
            if (selectedFileConfig.value.id != AppSettings.emptyState.id) {
                var fileStart = 0L
                for (config in state.getFileConfigs()) {
                    if (config.id == selectedFileConfig.value.id) {
                        break
                    }
                    fileStart += config.duration
                }
                // Example: durations 3000, 2000 and 4000 with the third file selected give (5000,
                // 9000).
                val timeStamp = Pair(fileStart, selectedFileConfig.value.duration + fileStart)
                val startX = state.timeToPixels(progress.value, state.zoomLevel.value) + state.startPadding
                val windowWidth = state.horizontalScrollOffset.value + startX
                // Files use 44 instead of the features' 32, layer 0, and true for the last flag.
                // Their grid lines are editable only while editing is not locked.
                val finalPosition = state.computeFeatureBounds(44f, timeStamp, 0, zoom.value, windowWidth, 0, true)
                val size = finalPosition.first
                val offset = finalPosition.second
                state.updateSelectedFeatureBounds(size.width, offset.x, offset.y)
                featureItemDrawer.drawGridLines(size.width, offset.x, offset.y, 44, !state.isEditingLocked())
            }
        }
    }

    @Composable
    fun handleAutoScroll(thumbLLS: LazyListState, timeLLS: LazyListState) {
        val velocity = state.autoScrollVelocity.collectAsMutableState()
        // A zero velocity ends auto scroll: the flags are set and no effect is composed, so any
        // scroll effect launched earlier is cancelled when it leaves composition.
        if (velocity.value == 0f) {
            state.autoScrollActive = false
            state.autoScrollStopped = true
            return
        }
        // Relaunched for each new velocity and scrolls both rows once by that amount, thumbnails
        // first. Repeating the same value does not scroll again.
        LaunchedEffect(velocity.value) {
            thumbLLS.scrollBy(velocity.value)
            timeLLS.scrollBy(velocity.value)
        }
    }

    @Composable
    fun handleScrollSync(thumbLLS: LazyListState, timeLLS: LazyListState) {
        // Does nothing while manualScroll is false.
        if (!state.manualScroll.collectAsMutableState().value) return
        val isPlaying = state.isPlaying.collectAsMutableState()
        val coroutineScope = rememberCoroutineScope()
        // When playback stops, the time row is moved to the thumbnail row's first visible item and
        // scroll offset, so the two rows line up.
        LaunchedEffect(isPlaying.value) {
            if (!isPlaying.value) {
                coroutineScope.launch {
                    timeLLS.scrollToItem(thumbLLS.firstVisibleItemIndex, thumbLLS.firstVisibleItemScrollOffset)
                }
            }
        }
    }

    @Composable
    fun drawThumbnailRow(thumbLLS: LazyListState) {
        // User scrolling is off, so this row moves only through calls on thumbLLS.
        LazyRow(
            modifier = Modifier.fillMaxWidth(1f),
            state = thumbLLS,
            userScrollEnabled = false,
            content = LazyRowContent(this)
        )
    }

    @Composable
    fun drawPlayhead(size: DpSize) {
        Box(
            modifier = Modifier
                .width(size.width)
                .height(size.height)
                .padding(horizontal = 40.dp),
            contentAlignment = Alignment.CenterEnd
        ) {
            // The badge appears only while editorState.isLoaded() is false. Its callback writes
            // the visibility back into state.badgeVisible, which ready reads.
            val ready = remember { state.badgeVisible }
            if (!rememberUpdatedState(editorState.isLoaded()).value) {
                featureItemDrawer.ClipBadge(ready.value) { visible ->
                    state.badgeVisible.value = visible
                }
            }
        }
    }

    @Composable
    fun drawTimeMarks(
        lazyState: LazyListState,
    ) {
        val marks = state.timeMarks
        val timelineWidth = state.pixelsPerUnit.collectAsMutableState()
        val visiblePlayerTime = state.visiblePlayerTime.collectAsMutableState()

        // Pushes the visible time into state on every composition of this function, before the
        // marks are built.
        state.updatePlayerTime(visiblePlayerTime.value)

        val width = timelineWidth.value
        val currentTime = visiblePlayerTime.value
        val markCount = marks.size

        // every second mark carries a "mm:ss" label, the ones between are dots
        val screenWidthPx = remember(width, currentTime, markCount) {
            // Rebuilt only when the width, time or mark count changes; each entry pairs a label
            // with a size.
            marks.mapIndexed { index, _ ->
                val step = 2L
                // Labels appear only up to index totalDuration * 2 / (interval * 1000000) + 1, and
                // never on index 0. With interval 1 and totalDuration 10000000, that is indices 1
                // to 21.
                val text = if (index <= state.totalDuration * step / (state.getMarkInterval() * 1000000L) + 1L && index != 0) {
                    if (index % 2 == 0) {
                        "."
                    } else {
                        // Odd index i shows interval * (i / 2) seconds. With interval 30, index 5
                        // gives 60 s, shown as 01:00, and index 1 gives 00:00.
                        val seconds = state.getMarkInterval() * (index / 2)
                        val minutes = seconds / 60
                        "${TimeFormat.twoDigits(minutes)}:${TimeFormat.twoDigits(seconds - 60 * minutes)}"
                    }
                } else {
                    ""
                }
                // Each mark spans half an interval of width, with a minimum of 1. totalWidth 1000,
                // interval 1 and totalDuration 10000000 give 1000 * 1000000 / 20000000 = 50.
                val markWidth = max(state.totalWidth * state.getMarkInterval() * 1000000L / (step * state.totalDuration), 1.0f)
                val markSize = if (index == 0) {
                    // The first mark is a lead-in of firstMarkOffset less half a mark, e.g. 80 -
                    // 25 = 55 for a firstMarkOffset of 80 with the widths above.
                    Size(TimelineViewModel.firstMarkOffset - markWidth / 2, 12f)
                } else {
                    Size(markWidth, 12f)
                }
                text to markSize
            }
        }

        LazyRow(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(AppSettings.scaleDimension(8f)),
            state = lazyState,
            userScrollEnabled = false
        ) {
            // The computed sizes are used directly as dp values.
            items(screenWidthPx) { mark ->
                itemRenderer.TimeLabel(mark.first, DpSize(mark.second.width.dp, mark.second.height.dp))
            }
        }
    }

    @Composable
    fun drawTimelineLayout(thumbLLS: LazyListState, timeLLS: LazyListState) {
        val manualScroll = state.manualScroll.collectAsMutableState()
        val visiblePlayerTimePx = state.visiblePlayerTime.collectAsMutableState()
        // isLoading is true only when loadingState is success. Until then, a centred loading icon
        // replaces the timeline.
        val isLoading = state.loadingState.collectAsMutableState().value == LoadingState.success
        val isLoaded = rememberUpdatedState(editorState.isLoaded())

        // With manualScroll false nothing at all is drawn, not even the loading icon.
        if (!manualScroll.value) return

        if (!isLoading) {
            Box(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .fillMaxHeight(1f),
                contentAlignment = Alignment.Center
            ) {
                itemRenderer.LoadingIcon()
            }
        } else {
            // Besides the per-composition update in drawTimeMarks, the player time is also pushed
            // from an effect each time it changes.
            LaunchedEffect(visiblePlayerTimePx.value) {
                state.updatePlayerTime(visiblePlayerTimePx.value)
            }

            handleTimeChange(thumbLLS, timeLLS)

            Box(contentAlignment = Alignment.TopCenter) {
                // The column records its root position into timelineOrigin, which drawTimeLabel's
                // tap bounds use, and it routes gestures. Long press, drag, drag end and zoom also
                // receive both list states, and the slot after onDrag is passed null.
                Column(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .onGloballyPositioned { state.timelineOrigin = it.positionInRoot() }
                        .then(
                            gestureHandler.detectGestures(
                                gestureHandler::onTap,
                                { offset -> gestureHandler.onLongPress(offset, thumbLLS, timeLLS) },
                                gestureHandler::onDragStart,
                                { change, dragAmount -> gestureHandler.onDrag(change, dragAmount, thumbLLS, timeLLS) },
                                null,
                                { gestureHandler.onDragEnd(thumbLLS, timeLLS) },
                                gestureHandler::onDragCancel,
                                gestureHandler::onZoomStart,
                                { zoom -> gestureHandler.onZoom(zoom, thumbLLS, timeLLS) }
                            )
                        )
                ) {
                    drawScrollableTimeline(thumbLLS, timeLLS)
                    drawFeatureItems()
                }
                // The divider and the add button are drawn in the outer Box over the column; the
                // add button appears only while editorState.isLoaded() is false.
                drawDivider()
                if (!isLoaded.value) {
                    drawAddButton()
                }
            }
        }
    }

    @Composable
    fun handleTimeChange(thumbLLS: LazyListState, timeLLS: LazyListState) {
        val playerTimeMs = state.playerTime.collectAsMutableState()
        val coroutineScope = rememberCoroutineScope()
        val invalidation = state.invalidationCounter.collectAsMutableState()
        // Relaunched whenever the player time or the invalidation counter changes, so the crop and
        // export jobs can force a rerun without a time change. The previous run is cancelled
        // first.
        LaunchedEffect(playerTimeMs.value, invalidation.value) {
            // follow the player position on both rows
            TimelineInvalidatorJob(this@Timeline, coroutineScope, playerTimeMs, timeLLS, thumbLLS)()
        }
    }

    /**
     * The strip's leading item (its packed width high): the mute toggle of the clips' audio sits
     * at its end, and its bounds are kept for the tap test.
     */
    @Composable
    fun drawTimeLabel(offset: Long) {
        // The width comes from the upper 32 bits of offset, read as Float bits; for example, the
        // bits of 120f shifted up by 32 give a 120 dp box.
        val muted = isAudioClipMuted.value
        Box(
            modifier = Modifier.width(Float.fromBits((offset shr 32).toInt()).dp),
            contentAlignment = Alignment.CenterEnd
        ) {
            // The button is given the unmuted state. Its callback receives the button's position
            // and stores a square, 44 scaled units on a side in pixels, as state.timelineBounds.
            itemRenderer.PlayPauseButton(!muted) { position ->
                val side = AppSettings.scaleDimension(44f).value * Resources.getSystem().displayMetrics.density
                // in the frame of the tap test: the timeline's own, 40 units up
                state.timelineBounds = androidx.compose.ui.geometry.Rect(position - state.timelineOrigin - Offset(0f, scaledDp(40f) * Resources.getSystem().displayMetrics.density), Size(side, side))
            }
        }
    }

    @Composable
    fun runStartupEffect() {
        // Keyed on Unit, so the DisposableEffectBlock runs once on entering composition, and its
        // result is disposed when render leaves composition.
        DisposableEffect(Unit, DisposableEffectBlock(this))
    }
}
