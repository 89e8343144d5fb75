/*
 * Holds the state of a video editor's timeline screen and turns touches on it into selections and
 * drags. A list of file configs drives the rest: when it changes, setDuration fixes the
 * time-to-pixel scale, and the thumb models and per-thumb entries are rebuilt. Most geometry
 * travels as Long values packing two float bit patterns, with x in the high 32 bits and y in the
 * low 32 bits, the layout Compose's Offset, Size and IntOffset use. Taps go through
 * selectFeatureAt, which hit-tests transition zones, file clips and feature tracks in that order
 * using computeFeatureBounds. Drags on trim handles go through onDragHandle, which needs
 * setHandleBounds to have run first.
 */
package app.editor.timeline

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.AppSettings
import app.editor.model.FileConfigModel
import app.editor.model.ThumbAttributeModel
import viewmodel.EditorViewModel
import app.editor.flows.MediaFlows
import app.state.MutableState
import app.state.StateHolder
import app.state.StateUtils
import app.storage.FileManager
import app.storage.ScreenUtils
import app.timeline.TimelineItem
import com.draranor.editor.data.enums.CursorSelectionState
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.LoadingState
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emptyFlow
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.launch
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.unit.dp
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.round

/**
 * The constructor's StateHolder values and the two MutableState values come from outside. Writes
 * here, such as loadingState or featureTimelineItemTimeStamp, reach every other holder of the same
 * instance.
 */
class TimelineViewModel(
    currentPlayerTime: StateHolder<Long>,
    isActiveTimeline: androidx.compose.runtime.State<Boolean>,
    fileDuration: StateHolder<Long>,
    playing: StateHolder<Boolean>,
    loadingState: StateHolder<LoadingState>,
    featureTimelineItemTimeStamp: StateHolder<Pair<Long, Long>>,
    editorViewModel: EditorViewModel,
    val isAudioClipMuted: androidx.compose.runtime.MutableState<Boolean>,
    val selectedFileConfig: androidx.compose.runtime.MutableState<FileConfigModel>
) : ViewModel() {

    /**
     * Screen-based sizes, computed once when the class is first initialised.
     */
    companion object {

        /**
         * Thumb width in dp. The widths below are multiples or fractions of it.
         */
        val THUMB_WIDTH_DP = scaledDp(44f)
        /**
         * Screen extent in dp, taken from sizePx, less scaledDp(16). Half of it, turned into px,
         * is where the playhead sits (playheadOffset).
         */
        val SCREEN_PADDED_WIDTH =
            (ScreenUtils.pxToDp(ScreenUtils.screenSize.sizePx) - scaledDp(16f).toInt()).toFloat()

        val SCREEN_HEIGHT = ScreenUtils.screenSize.sizeDp

        // Names the timeline view reads: the thumb size, the width of the feature area, the
        // offset of the first time mark (under the playhead) and the packed-offset helpers.
        val thumbSize = THUMB_WIDTH_DP
        val featureAreaWidth = ScreenUtils.screenSize.width.dp
        /**
         * Half the padded width, still in dp, so the first time mark lines up with the playhead.
         */
        val firstMarkOffset = SCREEN_PADDED_WIDTH / 2
        fun toIntOffset(offset: Offset) = IntOffset(offset.x.toInt(), offset.y.toInt())
        fun unpackOffset(packed: Long): Long = packed.toThumbOffset()


        /**
         * Turns a packed float position into an IntOffset-style packed value. x moves left by
         * scaledDp(8) of padding and half a thumb, so a dragged thumb centres on the finger, and
         * is truncated to an Int; y becomes 0. setScrollOffset does the same arithmetic.
         */
        fun Long.toThumbOffset(): Long {
            val paddingPx =
                scaledDp(8f) * Resources.getSystem().displayMetrics.density
            val thumbWidthPx =
                scaledDp(44f) * Resources.getSystem().displayMetrics.density
            val centered = Float.fromBits((this shr 32).toInt()) - paddingPx - (thumbWidthPx / 2)
            return (centered.toInt().toLong() shl 32) or 0L
        }


    }

    /**
     * Set to true by onDragHandle when a touch lands in that handle's zone.
     */
    var isLeftHandleSelected = false
    var isRightHandleSelected = false
    var isDragActive = false
    var isTrackDragging = false
    var isScrolling = false
    val zoomLevelState: MutableState<Long> = StateUtils.createState(0L)

    val editorViewModel = editorViewModel

    val currentPlayerTime = currentPlayerTime
    val isActiveTimeline = isActiveTimeline
    val fileDuration = fileDuration
    val isPlaying = playing
    val loadingState = loadingState
    /**
     * x of the inner edge of the handle touched last: the left handle's right edge or the right
     * handle's left edge.
     */
    val leftHandleOffsetState: MutableState<Float> = StateUtils.createState(0f)
    /**
     * Total of all files' timelineDuration, set through setDuration. Every time-to-pixel
     * conversion divides by it.
     */
    var durationUs: Long = 0L

    /**
     * Base width times handleWidthState, before density. pixelsPerUnit is this value times
     * density.
     */
    var timelineWidth = 0f
    /**
     * Width in px of the whole timeline: timeToPixels maps durationUs to exactly this value.
     */
    val pixelsPerUnit: MutableState<Float> = StateUtils.createState(0f)
    val secondaryOffsetState: MutableState<Float> = StateUtils.createState(0f)
    /**
     * Scale factor on the base width, 10 by default. setDuration, getFileWidthPx and
     * computeOffsetForIndex multiply by it, and the last two clamp the product to between 1 and 80
     * times the base.
     */
    val handleWidthState: MutableState<Float> = StateUtils.createState(10f)
    /**
     * One more than the highest trackIndex among features, so the count of rows in use. It is 0
     * with no features.
     */
    var maxTrackIndex = 0
    var isInitialized = true
    /**
     * Last tap point as a packed (x, y) float pair, (-1, -1) until a tap arrives. selectFeatureAt
     * shifts y up before its hit tests, and scrollBy keeps it in step with vertical scrolling.
     */
    var dragPosition = ((-1f).toRawBits().toLong() shl 32) or ((-1f).toRawBits().toLong() and 0xFFFFFFFFL)
    /**
     * Top-left and bottom-right corners of the left trim handle. setHandleBounds writes them and
     * onDragHandle reads them; both are (-1, -1) before the first call.
     */
    var leftHandleBounds: Pair<Offset, Offset> = Pair(
        Offset(((-1f).toRawBits().toLong() shl 32) or ((-1f).toRawBits().toLong() and 0xFFFFFFFFL)),
        Offset(((-1f).toRawBits().toLong() shl 32) or ((-1f).toRawBits().toLong() and 0xFFFFFFFFL))
    )
    var rightHandleBounds: Pair<Offset, Offset> = Pair(
        Offset(((-1f).toRawBits().toLong() shl 32) or ((-1f).toRawBits().toLong() and 0xFFFFFFFFL)),
        Offset(((-1f).toRawBits().toLong() shl 32) or ((-1f).toRawBits().toLong() and 0xFFFFFFFFL))
    )

    val cursorSelectionState: MutableState<CursorSelectionState> = StateUtils.createState(
        CursorSelectionState.NONE
    )

    /** Vertical scroll offset (in pixels) for the track list. */
    val trackScrollState: MutableState<Int> = StateUtils.createState(0)

    /**
     * Feature chosen by a tap; AppSettings.emptyState means none. publishSelectedItem sends it to
     * MediaFlows.layerFlow.
     */
    val selectedFeatureState: MutableState<TimelineItem> =
        StateUtils.createState(AppSettings.emptyState)

    /**
     * Feature staged by a drag (the moving feature). createFeatureAt copies it and
     * isFeatureSelected tests it.
     */
    val selectedTimelineItemState: MutableState<TimelineItem> =
        StateUtils.createState(AppSettings.emptyState)

    /**
     * Holds the previous dragPosition, saved at the start of each selectFeatureAt and set again
     * when a feature drag starts.
     */
    val dragPositionState: MutableState<Offset> = StateUtils.createState(
        Offset(((-1f).toRawBits().toLong() shl 32) or ((-1f).toRawBits().toLong() and 0xFFFFFFFFL))
    )

    /**
     * File config being dragged. selectFeatureAt sets it only for drags outside base edit modes.
     */
    val activeFileConfigState: MutableState<FileConfigModel> =
        StateUtils.createState(AppSettings.emptyData)

    val playbackTimeState: MutableState<Long> = StateUtils.createState(0L)

    /**
     * Integer offset of the dragged file thumb, written by setScrollOffset.
     */
    val dragOffsetState: MutableState<IntOffset> = StateUtils.createState(IntOffset(0L))

    /**
     * Holds (base width, 80 × base width) from setDuration. The first value divides timelineWidth
     * to get the zoom ratio in getZoomLevel and computeItemPositionAt.
     */
    var pixelsRange = Pair(0f, 0f)

    val pixelsWidthState: MutableState<Float> = StateUtils.createState<Float>(0f)

    val pixelsHeightState: MutableState<Float> = StateUtils.createState<Float>(0f)
    val featureTimelineItemTimeStamp = featureTimelineItemTimeStamp
    /**
     * Numerator of trackSize in computeItemPositionAt.
     */
    val maxWidth = 10_000_000f

    /**
     * Packed (x, y) float pair. x follows the playhead during playback; y is added to the track
     * scroll in createFeatureAt. It is also exposed as movingFeatureOffset.
     */
    var scrollPosition = (0f.toRawBits().toLong() shl 32) or (0f.toRawBits().toLong() and 0xFFFFFFFFL)

    /**
     * Current editor view type. isBaseEditMode and the tap handling both branch on it.
     */
    val featureViewTypeState = mutableStateOf(EditorFeatureViewType.ALL)

    /**
     * Setting this list runs the rebuild collector in init.
     */
    val fileConfigList = mutableStateOf(emptyList<FileConfigModel>())

    /**
     * Setting this list makes init recompute maxTrackIndex.
     */
    val featureTimelineList = mutableStateOf(emptyList<TimelineItem>())
    /**
     * Height of the feature area in px (featureAreaHeight). scrollBy subtracts it from the row
     * total to get the scroll limit.
     */
    var scrollOffset = 0
    /**
     * One thumb model per thumb of every file, in timeline order. init rebuilds it from
     * timelineItemCache.
     */
    val timelineItems = ArrayList<ThumbAttributeModel>()
    /**
     * Every thumb model made while files are present, looked up by file name and order. It is
     * cleared when the file list becomes empty.
     */
    val timelineItemCache = ArrayList<ThumbAttributeModel>()

    /**
     * One entry per thumb, built alongside timelineItems. computeFramePosition clamps its index to
     * this size.
     */
    val itemOffsets = ArrayList<Int>()
    /**
     * Player time of the last auto-scroll update, used by the throttle in init.
     */
    var lastTimeStamp: Long = 0L

    /**
     * Least player-time gap between auto-scroll updates while playing.
     */
    val frameDelay = 23220
    /**
     * Px from the timeline's left edge to the playhead: half the padded width times density.
     */
    val playheadOffset: Float =
        (SCREEN_PADDED_WIDTH / 2 * Resources.getSystem().displayMetrics.density)

    var timelineBounds: Rect = Rect.Zero
    /** Where the timeline's gesture area stands in the screen: its taps come in its own frame. */
    var timelineOrigin = Offset.Zero

    /**
     * The collectors run on viewModelScope, so they stop when the ViewModel is cleared.
     */
    init {
        viewModelScope.launch {
            launch {
                emptyFlow<FileConfigModel>().collectLatest {
                    activeFileConfigState.value = it
                }
            }
            launch {
                // snapshotFlow emits each time fileConfigList holds a different list. Each
                // emission rebuilds the scale and thumbs, bracketed by loading and success on
                // loadingState.
                snapshotFlow { fileConfigList.value }.collectLatest { fileList ->
                    loadingState.value = LoadingState.loading
                    fileConfigList.value = fileList
                    itemOffsets.clear()

                    if (fileList.isNotEmpty()) {
                        // Must come first: the summed durations become durationUs and fix the
                        // pixel scale that the thumb sizes build on.
                        setDuration(fileList.sumOf { it.timelineDuration })

                        // Sized by getTotalFileCount, from the same per-file counts the loop below
                        // walks.
                        val newItems = ArrayList<ThumbAttributeModel>(getTotalFileCount())
                        // itemIndex runs across all files, so index 0 is the first thumb of the
                        // first file. computeOffsetForIndex gives that index the leading padded
                        // width.
                        var itemIndex = 0
                        for (fileConfig in fileList) {
                            val itemCountOfCurrentFile = getFileItemCount(fileConfig.label2)
                            for (i in 0 until itemCountOfCurrentFile) {
                                itemOffsets.add((computeOffsetForIndex(itemIndex, fileConfig.label2) shr 32).toInt())
                                // Items are reused by file name and place, so each thumb of a
                                // file keeps a model (its time and frame) of its own.
                                newItems.add(getOrCreateTimelineItem(fileConfig, i))
                                itemIndex++
                            }
                        }
                        // The new list is swapped in only once it is complete.
                        timelineItems.clear()
                        timelineItems.addAll(newItems)
                        // the new rows are placed at the playhead again, and the view redrawn
                        lastPlaybackTime = -1L
                        invalidationCounter.value = invalidationCount + 1L
                    } else {
                        // With no files the scale drops to 0, and the cache is emptied so later
                        // thumbs are made anew.
                        setDuration(0L)
                        timelineItems.clear()
                        timelineItemCache.clear()
                    }
                    loadingState.value = LoadingState.success
                }
            }
            launch {
                // Runs for each player time the holder reports. The time is always mirrored into
                // playbackTimeState; the scroll moves only while playing.
                currentPlayerTime.addObserver { pTime ->
                    playbackTimeState.value = pTime
                    // Keep the timeline following the playhead, at most once per frame delay
                    if (isPlaying.value == true && ((lastTimeStamp + frameDelay) <= pTime || lastTimeStamp > pTime)) {
                        // Moves scrollPosition x to the playhead pixel at most once every
                        // frameDelay of player time, and at once when time goes back. Example:
                        // with the last update at 100_000, times up to 123_219 are skipped, while
                        // 123_220 or 90_000 update.
                        val targetX = timeToPixels(pTime, pixelsPerUnit.value)
                        // y is kept as it was.
                        val targetY = Float.fromBits((scrollPosition and 0xFFFFFFFFL).toInt())
                        scrollPosition = (targetX.toRawBits().toLong() shl 32) or
                                (targetY.toRawBits().toLong() and 0xFFFFFFFFL)
                        lastTimeStamp = pTime
                    }
                }
            }
            launch {
                // Recomputes the row count on every new feature list, so notifyItemChanged and
                // direct sets keep it current.
                snapshotFlow { featureTimelineList.value }.collectLatest {
                    featureTimelineList.value = it
                    updateMaxTrackIndex()
                }
            }
        }
    }

    /**
     * Tests whether a touch hits a trim handle, using the bounds from setHandleBounds. Left is
     * tested before right, so a touch in both zones picks left, and a touch in neither changes
     * nothing. Nothing happens when no file or feature is selected, or in base edit mode.
     */
    fun onDragHandle(pointerInput: PointerInputChange, boxWidth: Float) {
        val touchOffset = pointerInput.position.packedValue

        // Guard clauses
        if ((selectedFileConfig.value == AppSettings.emptyData && selectedFeatureState.value == AppSettings.emptyState) ||
            this.isBaseEditMode()
        ) {
            return
        }

        // Touch y is moved up by boxWidth, run through scaledDp and density, to match the handles'
        // frame.
        val paddingPx = scaledDp(boxWidth) * Resources.getSystem().displayMetrics.density
        val touchX = Float.fromBits((touchOffset shr 32).toInt())
        val touchY = Float.fromBits((touchOffset and 0xFFFFFFFFL).toInt()) - paddingPx

        val clampedTouch =
            (touchX.toRawBits().toLong() shl 32) or (touchY.toRawBits().toLong() and 0xFFFFFFFFL)

        // Left handle zone calculation
        val handleWidth = (Float.fromBits((leftHandleBounds.second.packedValue shr 32).toInt()) -
                Float.fromBits((leftHandleBounds.first.packedValue shr 32).toInt())) / 2f
        // Half the left handle's width, kept in 0..80 px, widens both zones toward the clip. The
        // left zone's right edge moves right by it and the right zone's left edge moves left by
        // it. Example: a handle 20 px wide adds 10 px on each inner side.
        val leftHandleWidth = handleWidth.coerceIn(0f, 80f)

        // Zone corners are rebuilt as packed Longs, with y taken straight from the handle bounds.
        val leftHandleStartOffset =
            (Float.fromBits((leftHandleBounds.first.packedValue shr 32).toInt()).toRawBits().toLong() shl 32) or
                    (Float.fromBits((leftHandleBounds.first.packedValue and 0xFFFFFFFFL).toInt()).toRawBits()
                        .toLong() and 0xFFFFFFFFL)

        val leftHandleEndOffset =
            ((Float.fromBits((leftHandleBounds.second.packedValue shr 32).toInt()) +
                    leftHandleWidth).toRawBits().toLong() shl 32) or
                    (Float.fromBits((leftHandleBounds.second.packedValue and 0xFFFFFFFFL).toInt()).toRawBits()
                        .toLong() and 0xFFFFFFFFL)

        // Right handle zone calculation
        val rightOffsetX =
            Float.fromBits((rightHandleBounds.first.packedValue shr 32).toInt()) - leftHandleWidth
        val rightHandleStartOffset =
            ((rightOffsetX.toRawBits().toLong() shl 32) or (Float.fromBits((rightHandleBounds.first.packedValue and 0xFFFFFFFFL).toInt())
                .toRawBits().toLong() and 0xFFFFFFFFL))

        val rightHandleEndOffset = (Float.fromBits((rightHandleBounds.second.packedValue shr 32).toInt())
            .toRawBits().toLong() shl 32) or (Float.fromBits((rightHandleBounds.second.packedValue and 0xFFFFFFFFL).toInt())
            .toRawBits().toLong() and 0xFFFFFFFFL)

        val touchXVal = Float.fromBits((clampedTouch shr 32).toInt())
        val touchYVal = Float.fromBits((clampedTouch and 0xFFFFFFFFL).toInt())

        when {
            // Check Left Handle
            touchXVal >= Float.fromBits((leftHandleStartOffset shr 32).toInt()) &&
                    touchXVal <= Float.fromBits((leftHandleEndOffset shr 32).toInt()) &&
                    touchYVal >= Float.fromBits((leftHandleStartOffset and 0xFFFFFFFFL).toInt()) &&
                    touchYVal <= Float.fromBits((leftHandleEndOffset and 0xFFFFFFFFL).toInt()) -> {
                isLeftHandleSelected = true
                cursorSelectionState.value = CursorSelectionState.LEFT
                // Inner edge of the left handle.
                leftHandleOffsetState.value =
                    Float.fromBits((leftHandleBounds.second.packedValue shr 32).toInt())
            }

            // Check Right Handle
            touchXVal >= Float.fromBits((rightHandleStartOffset shr 32).toInt()) &&
                    touchXVal <= Float.fromBits((rightHandleEndOffset shr 32).toInt()) &&
                    touchYVal >= Float.fromBits((rightHandleStartOffset and 0xFFFFFFFFL).toInt()) &&
                    touchYVal <= Float.fromBits((rightHandleEndOffset and 0xFFFFFFFFL).toInt()) -> {
                isRightHandleSelected = true
                cursorSelectionState.value = CursorSelectionState.RIGHT
                // Inner edge of the right handle, stored in the same state as the left.
                leftHandleOffsetState.value =
                    Float.fromBits((rightHandleBounds.first.packedValue shr 32).toInt())
            }
        }
    }

    /**
     * Finds which thumb sits at the playhead for a time, and how far to shift it. block counts
     * thumbs up to timeStamp: each whole file adds its item count, and the file holding timeStamp
     * adds time-into-file / trackSize. Thumb widths are then summed backward until they cover half
     * the screen less padding. The result is the first visible index, clamped to timelineItems,
     * and an x offset of the covered width minus the visible part of the current thumb.
     */
    fun computeItemPositionAt(timeStamp: Long): Pair<Int, Int> {
        val thumbWidth =
            scaledDp(44f) * Resources.getSystem().displayMetrics.density
        // Equals handleWidthState once setDuration has run, since timelineWidth is
        // pixelsRange.first times it.
        val gridTimeSize = timelineWidth / pixelsRange.first

        // Time covered by one thumb at this scale.
        val trackSize = maxWidth / gridTimeSize
        val countsAndWidths = ArrayList<Pair<Int, Int>>()
        var sum = 0f
        var totalFileTime = 0L
        var block = 0F

        for (fileConfig in fileConfigs) {
            // Stops in the file containing timeStamp. Setting totalFileTime to timeStamp keeps the
            // tail step below from adding it again.
            if (timeStamp <= getFileDurationById(fileConfig.label2) + totalFileTime) {
                block += (timeStamp - totalFileTime) / (trackSize)
                totalFileTime = timeStamp
                break
            }
            totalFileTime += getFileDurationById(fileConfig.label2)
            block += getFileItemCount(fileConfig.label2).toFloat()
            // Width of a passed file's partial last thumb, keyed by the block count reached so
            // far.
            val lastBlkWidth =
                (getFileDurationById(fileConfig.label2) % trackSize * thumbWidth / trackSize)
            countsAndWidths.add(Pair(block.toInt(), lastBlkWidth.toInt()))
        }
        // Applies only past the end of every file: the extra time counts as further blocks.
        if (timeStamp > totalFileTime) {
            val remainingDuration = timeStamp - totalFileTime
            val lastBlockPercentage = remainingDuration / (trackSize)
            block += lastBlockPercentage
        }

        // Fraction of the current thumb already passed. Example: block 3.25 gives 0.25, so the
        // visible part is half the screen minus a quarter thumb.
        val fileLastBlockPercentage = block - floor(block)
        val lastBlockVisibleWidth =
            ScreenUtils.dpToPx(ScreenUtils.screenSize.sizeDp / 2 - scaledDp(8f)) - fileLastBlockPercentage * thumbWidth

        var floorIndex = 0
        var i = 0
        // Walks thumbs from floor(block) down toward 0, adding each width: a recorded partial
        // width, a full thumb, or the padded width for thumb 0. It stops when the sum reaches half
        // the screen less padding or the index drops below 0.
        do {
            floorIndex = block.toInt()
            val index = floorIndex - i
            if (index < 0) {
                break
            }
            if (index in countsAndWidths.map { it.first }) {
                sum += countsAndWidths.first { it.first == index }.second.toFloat()
            } else {
                sum += if (index != 0) {
                    THUMB_WIDTH_DP * Resources.getSystem().displayMetrics.density
                } else {
                    SCREEN_PADDED_WIDTH * Resources.getSystem().displayMetrics.density
                }
            }
            i++
        } while (!(sum >= ScreenUtils.screenSize.sizePx / 2 - ScreenUtils.dpToPx(scaledDp(8f))))
        // Turns the count of walked thumbs into the first visible index.
        floorIndex++

        var blockIndex = floorIndex - i
        if (blockIndex >= timelineItems.size) {
            blockIndex = timelineItems.size - 1
        }
        if (blockIndex < 0) {
            blockIndex = 0
        }
        val xOffset = -((lastBlockVisibleWidth - sum)).toInt()
        return Pair(blockIndex, xOffset)
    }


    /**
     * Returns (first thumb index, x offset in px) for timeUs. One thumb spans getZoomLevel() ×
     * 500_000; the thumbs before timeUs are rounded to the nearest whole, less the whole thumbs
     * that fit left of the playhead. Example: zoom 2 gives 1_000_000 per thumb, so 3_200_000
     * rounds to 3. If 2.5 thumbs fit left of the playhead, the start is 1 and the offset is the px
     * width of 3_200_000 + 500_000 − 2_500_000 = 1_200_000.
     */
    fun computeFramePosition(timeUs: Long): Pair<Int, Int> {
        // getZoomLevel is at least 1, so this is at least 500_000 and the Long division below
        // never has a zero divisor.
        val oneThumbTime = getZoomLevel() * 1_000_000L / 2

        val oneThumbPx = timeToPixels(oneThumbTime, pixelsPerUnit.value)
        val halfThumbTime = oneThumbTime / 2

        val skippedThumbs = (timeUs + halfThumbTime) / oneThumbTime
        val maxVisibleLeftThumbCount = playheadOffset / oneThumbPx
        val skippedCount = skippedThumbs.toInt() - floor(maxVisibleLeftThumbCount).toInt()

        val frameStart = maxOf(0, skippedCount).toLong()

        // Near the start nothing has scrolled off, so the offset is the playhead's own x.
        if (frameStart == 0L) {
            val playheadX = timeToPixels(timeUs, pixelsPerUnit.value) + playheadOffset
            return Pair(frameStart.toInt(), playheadX.toInt())
        }

        val currentThumbRemainingTimeMicrosec =
            (if (frameStart != 0L) timeUs - (frameStart - 1L) * oneThumbTime + halfThumbTime else timeUs) -
                    (if (frameStart != 0L) (maxVisibleLeftThumbCount * oneThumbTime).toLong() else 0L)
        val remainingTimeToNearbyWidth = currentThumbRemainingTimeMicrosec * oneThumbPx / oneThumbTime

        // Clamped into itemOffsets; with no thumbs it ends at 0.
        var frameIndex = frameStart.toInt()
        if (frameIndex >= itemOffsets.size) {
            frameIndex = itemOffsets.size - 1
        }
        if (frameIndex < 0) {
            frameIndex = 0
        }
        return Pair(frameIndex, remainingTimeToNearbyWidth.toInt())
    }


    /**
     * Handles a tap (toDrag false) or a drag start (toDrag true); timeStamp holds a packed (x, y)
     * position. It clears the current selection, then tries a transition zone between files, then
     * a file clip, then a feature on the tracks. It acts on the first hit and returns early from
     * each branch.
     */
    fun selectFeatureAt(timeStamp: Long, toDrag: Boolean) {
        // Saves the previous tap before it is overwritten.
        dragPositionState.value = Offset(dragPosition)
        selectedTimelineItemState.value = AppSettings.emptyState
        selectFeature(AppSettings.emptyState)
        // Publishes the cleared selection. The value is read when the coroutine runs, not at this
        // call.
        publishSelectedItem()
        val currentOffsetX = Float.fromBits((timeStamp shr 32).toInt())
        val currentOffsetY = Float.fromBits((timeStamp and 0xFFFFFFFFL).toInt())
        // The tap is moved up by scaledDp(40) px into the clip row's frame.
        dragPosition = (currentOffsetX.toRawBits().toLong() shl 32) or
                ((currentOffsetY - scaledDp(40f) * Resources.getSystem().displayMetrics.density)
                    .toRawBits().toLong() and 0xFFFFFFFFL)

        // Look for a transition zone between two neighbouring files
        var currentOffset = 0L
        var transitionPair = Pair(AppSettings.emptyData, AppSettings.emptyData)
        // For each file after the first, the zone is 40 scaled dp wide, centred on the file's
        // start x, and as tall as the clip row.
        for ((i, item) in fileConfigs.withIndex()) {
            if (i > 0) {
                val start = currentOffset
                val end = item.timelineDuration + currentOffset

                // isForPlayer puts the row at y 0. The playhead x keeps the bounds relative to the
                // scrolled view.
                val tempCurrentOffset = computeFeatureBounds(
                    32f,
                    Pair(start, end),
                    0,
                    pixelsPerUnit.value,
                    timeToPixels(currentPlayerTime.value, pixelsPerUnit.value) + playheadOffset,
                    0,
                    true
                )

                val transitionStartOffsetX =
                    Float.fromBits((tempCurrentOffset.second.packedValue shr 32).toInt()) -
                            scaledDp(20f) * Resources.getSystem().displayMetrics.density

                val transitionStartOffsetY =
                    Float.fromBits((tempCurrentOffset.second.packedValue and 0xFFFFFFFFL).toInt())

                val transitionWidth =
                    scaledDp(40f) * Resources.getSystem().displayMetrics.density

                val transitionHeight =
                    Float.fromBits((tempCurrentOffset.first.packedValue and 0xFFFFFFFFL).toInt())

                val inTransitionBounds = (
                        Float.fromBits((dragPosition shr 32).toInt()) > transitionStartOffsetX &&
                                Float.fromBits((dragPosition shr 32).toInt()) < (transitionStartOffsetX + transitionWidth) &&
                                Float.fromBits((dragPosition and 0xFFFFFFFFL).toInt()) > transitionStartOffsetY &&
                                Float.fromBits((dragPosition and 0xFFFFFFFFL).toInt()) < (transitionStartOffsetY + transitionHeight)
                        )
                if (inTransitionBounds) {
                    transitionPair = Pair(fileConfigs[i - 1], item)
                    break
                }
            }
            // Start time of the next file.
            currentOffset += item.timelineDuration
        }
        val (left, right) = transitionPair

        // Transitions open only on a tap while no file is selected.
        if (selectedFileConfig.value == AppSettings.emptyData && !toDrag) {
            if (left != AppSettings.emptyData && right != AppSettings.emptyData) {
                // Both neighbours need a timelineDuration of at least 200_000. Otherwise a message
                // goes into projectNameState, and either way the tap ends.
                if (left.timelineDuration >= 200_000L && right.timelineDuration >= 200_000L) {
                    editorViewModel.openFeature(EditorFeatureViewType.TRANSITION)
                    editorViewModel.selectedFilePair = left to right
                } else {
                    editorViewModel.projectNameState.value =
                        "Video is too short, Can not apply transition here."
                }
                return
            }
        }

        var totalDuration = 0L
        // firstOrNull runs the predicate in order and stops at the first match, so totalDuration
        // is each file's start time when its bounds are built.
        val item = fileConfigs.firstOrNull { item ->
            val bounds = computeFeatureBounds(
                32f,
                Pair(totalDuration, item.timelineDuration + totalDuration),
                0,
                pixelsPerUnit.value,
                getPlayheadX() + playheadOffset, 0,
                true
            )
            totalDuration += item.timelineDuration
            val boundThree = bounds.second
            val boundFour = bounds.first
            val secondBound = Float.fromBits((boundThree.packedValue shr 32).toInt())
            val secondBoundY = Float.fromBits((boundThree.packedValue and 0xFFFFFFFFL).toInt())
            val firstBound = Float.fromBits((boundFour.packedValue shr 32).toInt())
            val firstBoundY = Float.fromBits((boundFour.packedValue and 0xFFFFFFFFL).toInt())
            Float.fromBits((dragPosition shr 32).toInt()) > secondBound &&
                    Float.fromBits((dragPosition shr 32).toInt()) < (secondBound + firstBound) &&
                    Float.fromBits((dragPosition and 0xFFFFFFFFL).toInt()) > secondBoundY &&
                    Float.fromBits((dragPosition and 0xFFFFFFFFL).toInt()) < (secondBoundY + firstBoundY)
        } ?: AppSettings.emptyData

        // A tap on no file in these view types deselects and returns to the ALL view.
        if (item == AppSettings.emptyData && setOf(
                EditorFeatureViewType.INTERMEDIATE_EDIT,
                EditorFeatureViewType.TRANSFORM,
                EditorFeatureViewType.INTERMEDIATE_BACKGROUND
            ).contains(featureViewTypeState.value)
        ) {
            editorViewModel.selectCurrentElement(AppSettings.emptyData)
            editorViewModel.openFeature(EditorFeatureViewType.ALL)
            return
        }
        if (item == AppSettings.emptyData && setOf(EditorFeatureViewType.BASIC).contains(featureViewTypeState.value)) {
            return
        }
        // A tap on no file in other view types tests the features on the tracks.
        if (item == AppSettings.emptyData) {
            setActiveFileConfig(AppSettings.emptyData)
            // Feature rows are tested with the tap moved up scaledDp(76) from the original point,
            // instead of 40.
            dragPosition = (currentOffsetX.toRawBits().toLong() shl 32) or
                    ((currentOffsetY - scaledDp(76f) * Resources.getSystem().displayMetrics.density)
                        .toRawBits().toLong() and 0xFFFFFFFFL)

            // Each feature's duration acts as its end time here. The hit area starts scaledDp(4)
            // below a row's top (except on row 0) and reaches scaledDp(8) below its bottom, twice
            // that on the last row. So taps in the gap between rows go to the row above.
            val feature = featureTimelines.firstOrNull { feature ->
                val boundData = computeFeatureBounds(
                    32f,
                    Pair(feature.startTime, feature.duration),
                    feature.trackIndex, pixelsPerUnit.value, getPlayheadX() + playheadOffset, trackScrollState.value,
                    false
                )

                val boundThree = boundData.second
                val boundFour = boundData.first
                val boundX = Float.fromBits((boundThree.packedValue shr 32).toInt())
                val boundY = Float.fromBits((boundThree.packedValue and 0xFFFFFFFFL).toInt())
                val boundWidth = Float.fromBits((boundFour.packedValue shr 32).toInt())
                val boundHeight = Float.fromBits((boundFour.packedValue and 0xFFFFFFFFL).toInt())
                if (Float.fromBits((dragPosition shr 32).toInt()) > boundX
                    && Float.fromBits((dragPosition shr 32).toInt()) < (boundX + boundWidth)
                    && Float.fromBits((dragPosition and 0xFFFFFFFFL).toInt()) >
                    (if (feature.trackIndex != 0) scaledDp(4f) * Resources.getSystem().displayMetrics.density else 0f) + boundY
                ) {
                    val trackBottom = boundY + boundHeight
                    val gapFactor = if (feature.trackIndex + 1 != maxTrackIndex) 1f else 2f
                    if (Float.fromBits((dragPosition and 0xFFFFFFFFL).toInt()) <
                        scaledDp(8f) * Resources.getSystem().displayMetrics.density * gapFactor + trackBottom
                    ) {
                        return@firstOrNull true
                    }
                }
                false
            } ?: AppSettings.emptyState
            // Audio features only switch the view to AUDIO; they are not selected.
            if (feature.type2 == FeatureTimelineType.AddAudio ||
                feature.type2 == FeatureTimelineType.SoundCollection
            ) {
                if (editorViewModel.editorFeatureViewTypeState.value == EditorFeatureViewType.AUDIO) return
                editorViewModel.editorFeatureViewTypeState.value =
                    EditorFeatureViewType.AUDIO
                return
            }
            if (feature != AppSettings.emptyState) {
                // A drag stages the feature for moving instead of selecting it.
                if (toDrag) {
                    dragPositionState.value = Offset(dragPosition)
                    selectedTimelineItemState.value = feature
                    return
                }
                selectFeature(feature)
                publishSelectedItem()
            }
            return
        }
        // A tap on a file makes it the current element and opens the edit view.
        if (!toDrag) {
            setActiveFileConfig(item)
            editorViewModel.openFeature(EditorFeatureViewType.INTERMEDIATE_EDIT)
            return
        }
        // A drag on a file starts moving it, outside base edit modes and only in these view types.
        if (!isBaseEditMode() &&
            setOf(
                EditorFeatureViewType.ALL, EditorFeatureViewType.INTERMEDIATE_EDIT,
                EditorFeatureViewType.TRANSFORM, EditorFeatureViewType.BASIC
            ).contains(featureViewTypeState.value)
        ) {
            setScrollOffset(dragPosition)
            activeFileConfigState.value = item
        }
    }

    /**
     * Returns a packed (x, y) inset: 0 for the selected feature and scaledDp(4) px for the others.
     * getFeatureClipColor reads it as a CornerRadius, which packs x and y the same way.
     */
    fun getFeatureSelectionOffset(uuid: String): Long {
        val drawOffset = if (selectedFeatureState.value.label2 == uuid) {
            Pair(0f, 0f)
        } else {
            Pair(
                scaledDp(4f) * Resources.getSystem().displayMetrics.density,
                scaledDp(4f) * Resources.getSystem().displayMetrics.density
            )
        }
        return (drawOffset.first.toRawBits().toLong() shl 32) or (drawOffset.second.toRawBits().toLong() and 0xFFFFFFFFL)
    }

    /**
     * Returns the index-th cached model for the file's name, or makes one and appends it. New
     * models land at the end of that name's matches, so indices must be asked for from 0 upward,
     * as the init loop does. getProjectInfo().getContext() must not be null, or !! throws.
     */
    fun getOrCreateTimelineItem(fileConfigModel: FileConfigModel, index: Int = 0): ThumbAttributeModel {
        val fileUri = FileManager.getVideoPath(
            editorViewModel.getProjectInfo().getContext()!!,
            fileConfigModel.displayPath
        )
        val fileName = FileManager.getFileNameFromUri(fileConfigModel.displayPath)

        // Matched by file name and place in the file. fileUri is resolved even on a cache hit.
        return timelineItemCache.filter { it.fileName == fileName }.getOrNull(index)
            ?: ThumbAttributeModel().apply {
                this.fileUri = fileUri
                this.fileName = fileName
                this.dimension = Pair(64, 64)
            }.also { timelineItemCache.add(it) }
    }

    val featureTimelines: List<TimelineItem>
        get() = featureTimelineList.value

    val fileConfigs: List<FileConfigModel>
        get() = fileConfigList.value


    /**
     * Returns 0 for an unknown label2.
     */
    fun getFileDurationById(fileLabel2: String): Long =
        fileConfigs.find { it.label2 == fileLabel2 }?.timelineDuration ?: 0L

    /**
     * Works out where a dragged feature would land: time from x, track from y. x is the playhead
     * px plus scrollPosition x less playheadOffset, mapped back to time by the inverse of
     * timeToPixels. The end keeps the staged item's length, duration − startTime, since duration
     * is the end time. Rows are scaledDp(36) tall, the 4 + 32 step of computeFeatureBounds.
     * Example: 100 px rows with track scroll 150 and y 60 give round(2.1), track 2.
     */
    fun createFeatureAt(timeStamp: Long): TimelineItem {
        val targetX = timeToPixels(timeStamp, pixelsPerUnit.value) +
                Float.fromBits((scrollPosition shr 32).toInt()) - playheadOffset
        val targetTime = (durationUs * targetX / pixelsPerUnit.value).toLong()

        val endTime = selectedTimelineItemState.value.duration -
                selectedTimelineItemState.value.startTime + targetTime

        val trackIndex = round(
            (trackScrollState.value.toFloat() +
                    Float.fromBits((scrollPosition and 0xFFFFFFFFL).toInt())) /
                    (scaledDp(36f) * Resources.getSystem().displayMetrics.density)
        ).toInt()


        // Works on a copy, so the staged item itself is unchanged.
        val feature = selectedTimelineItemState.value.copy()
        feature.setRange(
            targetTime,
            endTime,
            false
        )
        feature.trackIndex = trackIndex
        return feature
    }

    /**
     * Playhead x in timeline px, the same value as timeToPixels of the current player time.
     */
    fun getPlayheadX(): Float {
        val playerTime = currentPlayerTime.value.toFloat()
        return pixelsPerUnit.value * playerTime / durationUs
    }

    /**
     * Maps timeline time to absolute pixel position.
     */
    fun timeToPixels(timeUs: Long, pixelsPerUnit: Float): Float {
        // Share of durationUs times the full width. Example: 5_000_000 of 20_000_000 with
        // pixelsPerUnit 1000 gives 250. durationUs must be set first; at 0 the float division is
        // not finite.
        return (timeUs.toFloat() / durationUs) * pixelsPerUnit
    }

    /**
     * Packs (this thumb's width, standard thumb width) for a global index. Index 0 is the leading
     * gap of SCREEN_PADDED_WIDTH, and the index just past earlier files' thumbs uses fileSeekTime.
     * A file's last thumb gets the remainder of the file width, at least 1; the rest are full
     * thumbs. Example: file width 100 and thumb 44 give a last thumb of 100 % 44 = 12; a width of
     * 88 gives 0, raised to 1.
     */
    fun computeOffsetForIndex(index: Int, videoFileId: String): Long {
        val perThumbWidth = THUMB_WIDTH_DP
        val lastThumbWidth: Float
        when {
            index == 0 -> lastThumbWidth = SCREEN_PADDED_WIDTH
            videoFileId.isNotEmpty() -> {
                var previousFileCount = 0
                for (fileConfig in fileConfigs) {
                    if (fileConfig.label2 == videoFileId) break
                    previousFileCount += getFileItemCount(fileConfig.label2)
                }
                // The index right after the thumbs of earlier files.
                previousFileCount++

                if (previousFileCount == index) {
                    val currentFileWidth =
                        (fileConfigs.find { it.label2 == videoFileId }!!.fileSeekTime / 10_000_000f) * perThumbWidth
                    lastThumbWidth = max(
                        1f,
                        perThumbWidth - (handleWidthState.value * currentFileWidth).coerceIn(
                            currentFileWidth,
                            10 * currentFileWidth * 8
                        ) % perThumbWidth
                    )
                } else {
                    // Item count up to and including this file
                    var fileCountUntilCurrent = 0
                    for (fileConfig in fileConfigs) {
                        fileCountUntilCurrent += getFileItemCount(fileConfig.label2)
                        if (fileConfig.label2 == videoFileId) break
                    }
                    lastThumbWidth = if (fileCountUntilCurrent == index) {
                        max(getFileWidthPx(videoFileId) % perThumbWidth, 1f)
                    } else {
                        perThumbWidth
                    }
                }
            }

            else -> {
                lastThumbWidth = perThumbWidth
            }
        }
        return (lastThumbWidth.toRawBits().toLong() shl 32) or (perThumbWidth.toRawBits()
            .toLong() and 0xFFFFFFFFL)
    }

    /**
     * Maps the zoom ratio (handleWidthState after setDuration) to a mark interval; larger ratios
     * give smaller steps. Example: ratio 4 gives 3, and 10 or more gives 1. With no duration the
     * ratio is 0/0, NaN, so every test fails and the result is 1.
     */
    fun getZoomLevel(): Int {
        val ppu = timelineWidth / pixelsRange.first
        return when {
            ppu <= 1f -> 20
            ppu < 2f -> 10
            ppu < 3f -> 5
            ppu < 5f -> 3
            ppu < 10f -> 2
            else -> 1
        }
    }

    /**
     * Thumbs across all files; this sizes the list built in init.
     */
    fun getTotalFileCount(): Int =
        fileConfigs.sumOf { getFileItemCount(it.label2) }

    /**
     * Thumbs needed to cover the file. Example: width 100 with thumb 44 gives ceil(2.27) = 3, and
     * a zero-length file gives 0.
     */
    fun getFileItemCount(videoFileId: String): Int =
        ceil(getFileWidthPx(videoFileId) / THUMB_WIDTH_DP).toInt()

    /**
     * The base width is THUMB_WIDTH_DP per 10_000_000 of duration, scaled by handleWidthState and
     * kept between 1 and 80 times the base. Example: duration 20_000_000 and thumb 44 give base
     * 88; factor 10 gives 880, and factor 100 is capped at 7040.
     */
    fun getFileWidthPx(videoFileId: String): Float {
        val duration = getFileDurationById(videoFileId) / 10_000_000f
        val fileWidthPx = THUMB_WIDTH_DP * duration
        return (handleWidthState.value * fileWidthPx).coerceIn(fileWidthPx, 10 * fileWidthPx * 8)
    }


    /**
     * True while a feature is staged by a drag, not after a tap selection.
     */
    fun isFeatureSelected(): Boolean =
        selectedTimelineItemState.value != AppSettings.emptyState

    /**
     * True in the background, local adjust/filter and BASIC views. Handle touches and file drags
     * are ignored while it holds.
     */
    fun isBaseEditMode(): Boolean =
        setOf(
            EditorFeatureViewType.INTERMEDIATE_BACKGROUND,
            EditorFeatureViewType.BgIMAGE,
            EditorFeatureViewType.BgPATTERN,
            EditorFeatureViewType.BgCOLOR,
            EditorFeatureViewType.LOCAL_ADJUST,
            EditorFeatureViewType.LOCAL_FILTER,
            EditorFeatureViewType.BASIC
        ).contains(featureViewTypeState.value)

    /**
     * Returns false when another non-None feature on the track overlaps the span from startTime to
     * duration (its end time).
     */
    fun isTrackFree(
        trackIndex: Int,
        startTime: Long,
        duration: Long,
        skipUUID: String
    ): Boolean {
        // Overlap uses strict comparisons, so spans that only touch are allowed: an existing 0..5
        // and a new 5..8 do not clash. Entries of type None and the one matching skipUUID are
        // ignored, and an empty list is free.
        featureTimelines.forEach {
            if (it.trackIndex == trackIndex && it.type2 != FeatureTimelineType.None) {
                if (it.label2 == skipUUID) return@forEach // dont match with self, otherwise it fails
                if (it.startTime < duration && it.duration > startTime) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Same shift as toThumbOffset: centres the dragged thumb under the finger and keeps only an
     * integer x.
     */
    fun setScrollOffset(dragPosition: Long) {
        val baseOffsetX = scaledDp(8f) * Resources.getSystem().displayMetrics.density
        val handleWidth = scaledDp(44f) * Resources.getSystem().displayMetrics.density
        val rawX = Float.fromBits((dragPosition shr 32).toInt())
        val correctedX = rawX - baseOffsetX - (handleWidth / 2)
        val packedOffset =
            (correctedX.toInt().toLong() shl 32) or 0L
        val newOffset = IntOffset(packedOffset)
        dragOffsetState.value = newOffset
    }

    /**
     * Sends selectedFeatureState on MediaFlows.layerFlow from a new scope on the main dispatcher.
     * Cancelling the job in finally ends that scope after the emit, or after a failure. The value
     * is read when the coroutine runs, not at the call.
     */
    fun publishSelectedItem() {
        // Fire-and-forget emission on its own job, released once done
        val job = Job()
        val dispatcher = Dispatchers.Main
        CoroutineScope(dispatcher + job).launch {
            try {
                val delivery = selectedFeatureState.value
                MediaFlows.layerFlow.emit(delivery)
            } finally {
                job.cancel(null)
            }
        }
    }

    /**
     * Returns (size, top-left) of a clip or feature rectangle in view px, with timeStamp as
     * (start, end). Callers pass playhead px + playheadOffset as playheadX, so x = start px −
     * playhead px + playheadOffset, which puts the current time at the playhead. Rows are (4 +
     * featureWidth) scaled dp apart, less the track scroll; isForPlayer puts the row at y 0.
     * Height is featureWidth scaled dp.
     */
    fun computeFeatureBounds(
        featureWidth: Float,
        timeStamp: Pair<Long, Long>,
        trackIndex: Int,
        pixelPerUnit: Float,
        playheadX: Float,
        trackScrollOffset: Int,
        isForPlayer: Boolean
    ): Pair<Size, Offset> {
        val density = Resources.getSystem().displayMetrics.density
        val paddedStart = SCREEN_PADDED_WIDTH * density
        val startX =
            timeToPixels(timeStamp.first, pixelPerUnit) + paddedStart - playheadX
        val startY = when {
            isForPlayer -> 0f
            else -> {
                scaledDp((4 + featureWidth) * trackIndex) *
                        Resources.getSystem().displayMetrics.density - trackScrollOffset
            }
        }

        val clipWidth = (timeToPixels(timeStamp.second, pixelPerUnit)
                - timeToPixels(timeStamp.first, pixelPerUnit))
        val clipHeight = scaledDp(featureWidth) * Resources.getSystem().displayMetrics.density
        val boundTwo = Size(
            (clipWidth.toRawBits().toLong() shl 32) or
                    (clipHeight.toRawBits().toLong() and 0xFFFFFFFFL)
        )
        val boundThree = Offset(
            (startX.toRawBits().toLong() shl 32) or (startY.toRawBits().toLong() and 0xFFFFFFFFL)
        )
        return Pair(boundTwo, boundThree)
    }

    /**
     * Places both trim handles around a clip that starts at x screenWidth and is clipWidth wide.
     * The left handle ends at the clip start and the right one starts at its end, each
     * scaledDp(20) wide. Both run from scaledDp(8) above threshold to scaledDp(40) below it. Must
     * run before onDragHandle, which hit-tests against these bounds.
     */
    fun setHandleBounds(clipWidth: Float, screenWidth: Float, threshold: Float) {

        val handleWidth =
            scaledDp(20f) * Resources.getSystem().displayMetrics.density
        val verticalOffset = scaledDp(8f) * Resources.getSystem().displayMetrics.density
        val handleHeight = scaledDp(40f) * Resources.getSystem().displayMetrics.density

        val leftHandleLeft = (screenWidth - handleWidth).let {
            (it.toRawBits().toLong() shl 32) or (
                    (threshold - verticalOffset).toRawBits().toLong() and 0xFFFFFFFFL)
        }
        val leftHandleRight =
            (screenWidth.toRawBits().toLong() shl 32) or ((handleHeight + threshold).toRawBits()
                .toLong() and 0xFFFFFFFFL)
        val clipStart = (screenWidth + clipWidth).let {
            (it.toRawBits().toLong() shl 32) or ((threshold - verticalOffset).toRawBits()
                .toLong() and 0xFFFFFFFFL)
        }
        val clipEnd = (handleWidth + (screenWidth + clipWidth)).let {
            (it.toRawBits().toLong() shl 32) or ((handleHeight + threshold).toRawBits()
                .toLong() and 0xFFFFFFFFL)
        }
        leftHandleBounds = Pair(
            Offset(leftHandleLeft),
            Offset(leftHandleRight)
        )
        rightHandleBounds = Pair(Offset(clipStart), Offset(clipEnd))

    }

    /**
     * Shares the feature's (start, end) with the editor, then selects the feature; emptyState
     * clears the selection.
     */
    fun selectFeature(feature: TimelineItem) {
        val duration = feature.duration
        val startTime = feature.startTime
        val pair = Pair(startTime, duration)
        featureTimelineItemTimeStamp.value = pair

        selectedFeatureState.value = feature
    }

    fun setActiveFileConfig(fileConfigModel: FileConfigModel) {
        editorViewModel.selectCurrentElement(fileConfigModel)
    }

    /**
     * Sets durationUs and derives the scale from it. Example: 20_000_000 with a thumb width of 44
     * gives base 88 and pixelsRange (88, 7040). With handleWidthState 10 that gives timelineWidth
     * 880 and pixelsPerUnit 880 × density. A duration of 0 makes every width 0.
     */
    fun setDuration(durationUs: Long) {
        //seconds
        val durationMs = durationUs / 1_000_000
        this.durationUs = durationUs

        val basePixelsPerUnit = (durationUs / 10_000_000f) * THUMB_WIDTH_DP
        pixelsRange = Pair(basePixelsPerUnit, basePixelsPerUnit * 10 * 8)

        timelineWidth = pixelsRange.first * handleWidthState.value
        pixelsPerUnit.value = timelineWidth * Resources.getSystem().displayMetrics.density
    }

    /**
     * Example: features on tracks 0 and 2 give 3; no features give 0.
     */
    fun updateMaxTrackIndex() {
        maxTrackIndex = 0
        for (feature in featureTimelines) {
            maxTrackIndex = max(maxTrackIndex, feature.trackIndex + 1)
        }
    }

    /**
     * Adds a packed (dx, dy) to dragPosition, component by component.
     */
    fun offsetDragPosition(offset: Long) {
        val currentX = Float.fromBits((dragPosition shr 32).toInt())
        val currentY = Float.fromBits((dragPosition and 0xFFFFFFFFL).toInt())
        val offsetX = Float.fromBits((offset shr 32).toInt())
        val offsetY = Float.fromBits((offset and 0xFFFFFFFFL).toInt())

        val newX = offsetX + currentX
        val newY = offsetY + currentY

        dragPosition =
            (newX.toRawBits().toLong() shl 32) or (newY.toRawBits().toLong() and 0xFFFFFFFFL)
    }

    /**
     * Scrolls the track list by dragAmount px, clamped to between 0 and the row total less the
     * feature area height. While a feature is staged, one extra scaledDp(36) row is allowed so it
     * can be dragged onto a new track. dragPosition then moves by the old minus new scroll,
     * keeping it over the same content. Example: scroll 100 plus drag 50, under the limit, gives
     * 150 and moves dragPosition y by −50.
     */
    fun scrollBy(dragAmount: Int) {
        val newTrackScrollOffset = trackScrollState.value

        val maxScroll = maxOf(
            (scaledDp(maxTrackIndex * 36f) * Resources.getSystem().displayMetrics.density - scrollOffset).toInt(),
            0
        )
        val maxScrollWithNewTrack = maxOf(
            (scaledDp((maxTrackIndex + 1) * 36f) * Resources.getSystem().displayMetrics.density - scrollOffset).toInt(),
            0
        )

        val calculatedScrollOffset = dragAmount + newTrackScrollOffset
        val finalScroll = if (calculatedScrollOffset >= 0) {
            when {
                isFeatureSelected() && calculatedScrollOffset > maxScrollWithNewTrack -> maxScrollWithNewTrack
                calculatedScrollOffset > maxScroll -> maxScroll
                else -> calculatedScrollOffset
            }
        } else {
            0
        }

        trackScrollState.value = finalScroll
        val offsetAmount = newTrackScrollOffset - trackScrollState.value
        offsetDragPosition(
            (0f.toRawBits().toLong() shl 32) or (offsetAmount.toFloat().toRawBits().toLong() and 0xFFFFFFFFL)
        )
    }

    // The names the timeline view, its gestures and renderers read this state by. Each one is
    // the state above that holds what the name tells: the zoom is the pixels per unit, the
    // scrolled time the playback time, the moving feature the one staged by a drag, the pointer
    // the cursor offset of the drag, the moving file the active (dragged) file config.
    var isCursorScrolling = false
    var isFeatureScrolling = false
    var isHorizontalDragged = false
    var isSelectionActive = false
    var isDragging = false
    var isItemMoving = false
    var lastPlaybackTime = -1L
    var autoScrollActive = false
    var autoScrollStopped = true
    val autoScrollVelocity: MutableState<Float> = StateUtils.createState(0f)
    val autoScroll get() = autoScrollVelocity
    val invalidationCounter: MutableState<Long> = StateUtils.createState(0L)
    val invalidationCount get() = invalidationCounter.value
    val manualScroll: MutableState<Boolean> = StateUtils.createState(true)
    val badgeVisible: MutableState<Boolean> = StateUtils.createState(false)
    val scrollDeltaState: MutableState<Float> = StateUtils.createState(0f)
    val dragDeltaState: MutableState<Float> = StateUtils.createState(0f)
    val cursorOffsetState: MutableState<Offset> = StateUtils.createState(Offset.Zero)
    val touchPositionState get() = dragPositionState
    val pointerPosition get() = cursorOffsetState
    val dragStartOffset: Offset get() = dragPositionState.value
    val zoomLevel get() = pixelsPerUnit
    val scrolledTime get() = playbackTimeState
    val playerTime get() = playbackTimeState
    val visiblePlayerTime get() = playbackTimeState
    val horizontalScrollPx get() = secondaryOffsetState
    val horizontalScrollOffset get() = secondaryOffsetState
    val verticalScrollPx get() = trackScrollState
    val startPadding get() = playheadOffset
    val selectedFeature get() = selectedFeatureState
    val selectedItemState get() = activeFileConfigState
    val selectedTimelineItem get() = selectedTimelineItemState
    val movingFeature get() = selectedTimelineItemState
    val defaultBounds get() = selectedFeatureState
    val selectedTimeStamp get() = featureTimelineItemTimeStamp
    val movingFileConfig get() = activeFileConfigState
    val currentFileConfig get() = activeFileConfigState
    val movingFileOffset get() = dragOffsetState
    val totalDuration get() = durationUs
    val totalWidth get() = timelineWidth
    val muteIconBounds get() = timelineBounds
    /**
     * Reads and writes scrollPosition directly as a packed Offset.
     */
    var movingFeatureOffset: Offset
        get() = Offset(scrollPosition)
        set(value) { scrollPosition = value.packedValue }
    /**
     * Stored in scrollOffset, truncated to an Int.
     */
    var featureAreaHeight: Float
        get() = scrollOffset.toFloat()
        set(value) { scrollOffset = value.toInt() }
    /**
     * Holds only the indices 0..n−1, with n = durationUs × 2 / (interval × 1_000_000) + 2 + the
     * padded width as an Int. Example: 20_000_000 at interval 2 gives 20 + 2 + that width.
     */
    val timeMarks: List<Int>
        get() = List((durationUs * 2 / (getMarkInterval() * 1_000_000L)).toInt() + 2 + SCREEN_PADDED_WIDTH.toInt()) { it }

    fun getMarkInterval(): Int = getZoomLevel()
    @JvmName("fileConfigsList") fun getFileConfigs(): List<FileConfigModel> = fileConfigs
    fun getFeatures(): List<TimelineItem> = featureTimelines
    @JvmName("featureTimelinesList") fun getFeatureTimelines(): List<TimelineItem> = featureTimelines
    /**
     * Always returns the file's first thumb model (index 0).
     */
    fun getFileSpacing(config: FileConfigModel): ThumbAttributeModel = getOrCreateTimelineItem(config)
    fun getFeatureClipColor(uuid: String) = CornerRadius(getFeatureSelectionOffset(uuid))
    fun updateSelectedFeatureBounds(width: Float, x: Float, y: Float) = setHandleBounds(width, x, y)
    fun updatePlayerTime(time: Long) { playbackTimeState.value = time }
    fun scrollFeaturesBy(dragAmount: Int) = scrollBy(dragAmount)
    fun isEditingLocked(): Boolean = isBaseEditMode()
    fun refreshTimeline() = updateMaxTrackIndex()
    /**
     * Replaces the entries with the same label2 in a new list. The new list triggers the collector
     * in init, which recomputes maxTrackIndex.
     */
    fun notifyItemChanged(item: TimelineItem) {
        featureTimelineList.value = featureTimelines.map { if (it.label2 == item.label2) item else it }
    }
    fun isHandleSeekPending(): Boolean = isFeatureSelected()
    /**
     * Builds a placed copy of the staged item through createFeatureAt, rather than searching the
     * features.
     */
    fun findFeatureAt(timeStamp: Long): TimelineItem = createFeatureAt(timeStamp)
    fun findTimelineItemAt(timeStamp: Long): TimelineItem = createFeatureAt(timeStamp)
    /**
     * endTime goes into isTrackFree's duration slot, which is treated as the end time.
     */
    fun canPlaceFeature(trackIndex: Int, startTime: Long, endTime: Long, skipUUID: String) =
        isTrackFree(trackIndex, startTime, endTime, skipUUID)
    fun canMove(trackIndex: Int, startTime: Long, endTime: Long, skipUUID: String) =
        isTrackFree(trackIndex, startTime, endTime, skipUUID)
    /**
     * These overloads take an Offset and pass its packed value, which has the same x/y layout.
     */
    fun setScrollOffset(position: Offset) = setScrollOffset(position.packedValue)
    fun offsetDragPosition(offset: Offset) = offsetDragPosition(offset.packedValue)
}
