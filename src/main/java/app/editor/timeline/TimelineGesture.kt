/*
 * Turns pointer gestures on the editor timeline into trims of the selected clip or feature,
 * playhead scrolls with seeking, and auto-scrolling near the screen edges. Every drag goes through
 * onCursorGesture. Depending on what is selected and where the finger is, it scrolls the list,
 * calls applyDragDelta once, or starts a loop (featureScroll or cursorScroll) that repeats every
 * 50 ms while a flag on the TimelineViewModel stays set. Only one loop is tracked in scrollJob,
 * and each launch cancels the previous one first. onDragEnd clears the flags and the job.
 * detectGestures builds the Modifier that feeds taps, drags and pinches to the handlers.
 */
package app.editor.timeline

import app.AppSettings.emptyData
import app.editor.model.FileConfigModel
import viewmodel.EditorViewModel
import app.timeline.TimelineItem
import com.draranor.editor.data.enums.FeatureTimelineType
import android.content.res.Resources
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.positionChangeIgnoreConsumed
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.min

/**
 * Reads and writes the flags, selection and scroll state held in the TimelineViewModel and drives
 * playback through the EditorViewModel; the class itself keeps only the scope and the current
 * scroll job.
 */
class TimelineGesture(
    val player: EditorViewModel,
    val state: TimelineViewModel,
) {
    /**
     * Loops launched here run on the main thread. Because of the SupervisorJob, a failing loop
     * does not cancel the scope, so later launches still work.
     */
    val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
    /**
     * Holds the one running scroll or auto-scroll coroutine; every launch site calls cancelScroll
     * first, so a new loop replaces the old one instead of running beside it.
     */
    var scrollJob: Job? = null

    /**
     * Does nothing when no job is held; a cancelled loop stops at its next delay even if its flag
     * is still true.
     */
    fun cancelScroll() {
        scrollJob?.cancel()
        scrollJob = null
    }

    /**
     * Moves one edge of the selected file config, or of the selected feature when no config is
     * selected, by delta.x converted from pixels to time as delta.x * durationUs / pixelsPerUnit
     * (e.g. 5 px with durationUs 10_000_000 and pixelsPerUnit 1000 gives 50_000). Every result
     * keeps at least 1_000_000 of length and stays inside the item's bound range. It returns, in
     * pixels, how far the edge really moved after clamping, so callers scroll by the applied
     * change rather than the requested one.
     */
    private fun applyDragDelta(delta: Offset): Float {
        val player = state.editorViewModel
        val currentItemState = if (state.selectedFileConfig.value != emptyData) {
            state.selectedFileConfig.value
        } else {
            state.selectedFeature.value
        }
        val selectedItem = currentItemState as TimelineItem
        val originalEnd = selectedItem.endTime
        val originalStart = selectedItem.startTime
        // A config's bounds start at the summed timelineDuration of the configs before it, matched
        // by label. With earlier durations 3_000_000 and 2_000_000, the range is 5_000_000 to
        // 5_000_000 + duration; only the upper end is used for configs.
        val boundRange = if (selectedItem is FileConfigModel) {
            var startMs = 0L
            for (config in state.fileConfigs) {
                if (config.label == selectedItem.label) {
                    break
                }
                startMs += config.timelineDuration
            }
            startMs to (startMs + selectedItem.duration)

        } else {

            val cannotOverlapWithSameType = listOf(
                FeatureTimelineType.Filter,
                FeatureTimelineType.Adjust,
                FeatureTimelineType.EFFECTS
            )
            // Filter, Adjust and EFFECTS features cannot be extended past the player's current
            // time; other feature types get an upper bound no drag can reach.
            val maxEnd = if (cannotOverlapWithSameType.contains(selectedItem.type)) {
                player.getCurrentTime()
            } else {
                1_000_000_000_000_000L // Effectively infinity
            }

            var boundRange = 0L to maxEnd

            // Narrow the bound range by the other feature items on the same track
            state.getFeatureTimelines().forEach { otherItem ->

                if (selectedItem.trackIndex == otherItem.trackIndex && selectedItem.label != otherItem.label
                    && otherItem.type != FeatureTimelineType.None
                ) {

                    // Each other item on the same track, with a different label and a type other
                    // than None, narrows the range. One starting earlier lifts the lower bound to
                    // its end, any other lowers the upper bound to its start. For a selected
                    // 4s–6s, items at 1s–3s and 8s–9s give 3s–8s.
                    val (start, end) = boundRange
                    if (otherItem.startTime < selectedItem.startTime) {
                        boundRange = max(otherItem.endTime, start) to end
                    } else {
                        boundRange = start to min(end, otherItem.startTime)
                    }
                }
            }

            boundRange
        }
        // Snapshots taken before setRange changes the item; every new edge is computed from these,
        // not from the mutated item.
        val startBeforeDrag = selectedItem.startTime
        val endBeforeDrag = selectedItem.endTime
        val validRangeEnd = boundRange.second

        val ongoingEndTime = if (selectedItem is FileConfigModel) {
            val oldEndTime = selectedItem.endTime

            // For a file config both handles change only the end. The left handle subtracts the
            // pixel delta and the right one adds it, so dragging the left handle right shortens
            // the clip.
            if (state.isLeftHandleSelected) {
                val newEndTime =
                    endBeforeDrag - (delta.x * state.durationUs / state.pixelsPerUnit.value.toFloat()).toLong()
                // The minimum length is applied before the range cap, so when validRangeEnd is
                // less than start + 1_000_000 the cap wins.
                val clampedEnd = if (newEndTime - startBeforeDrag < 1000000L) {
                    startBeforeDrag + 1000000L
                } else {
                    newEndTime
                }
                val finalEnd = if (clampedEnd > validRangeEnd) validRangeEnd else clampedEnd
                selectedItem.setRange(startBeforeDrag, finalEnd, true)
            } else {
                val newEndTime =
                    endBeforeDrag + (delta.x * state.durationUs / state.pixelsPerUnit.value.toFloat()).toLong()
                val clampedEnd = if (newEndTime - startBeforeDrag < 1000000L) {
                    startBeforeDrag + 1000000L
                } else {
                    newEndTime
                }
                val finalEnd = if (clampedEnd > validRangeEnd) validRangeEnd else clampedEnd
                selectedItem.setRange(startBeforeDrag, finalEnd, false)
            }
            // 3. Calculate how much this edit shifted the item in time (add/cut/ drag)
            var newEndTime = selectedItem.endTime
            // Positive when the clip got shorter. An end moving from 8_000_000 to 7_500_000 gives
            // 500_000, and every later config is shifted 500_000 earlier, keeping the sequence
            // without gaps or overlaps.
            val oldDuration = oldEndTime - newEndTime

            // 2. Get the index of the item we just dragged
            val affectedIndex = state.fileConfigs.indexOfFirst { it.label == selectedItem.label }

            // 4. Loop through all items taking placed after this one
            for (index in (affectedIndex + 1) until state.fileConfigs.size) {
                // Apply the shift
                if (oldDuration != 0L) {
                    state.fileConfigs[index].setRange(
                        state.fileConfigs[index].startTime - oldDuration,
                        state.fileConfigs[index].endTime - oldDuration,
                        false
                    )
                }
                // After the loop this is the last config's end, i.e. the new end of the whole
                // sequence; when the edited clip is last it stays its own end. If no label
                // matches, indexOfFirst gives -1 and the loop covers every config.
                newEndTime = state.fileConfigs[index].endTime
            }
            newEndTime
        } else {
            // A feature's left handle moves its start, kept at least 1_000_000 before the end and
            // not below the lower bound; the right handle moves the end under the same rules as a
            // config.
            if (state.isLeftHandleSelected) {
                val newStartTime =
                    startBeforeDrag + (delta.x * state.durationUs / state.pixelsPerUnit.value.toFloat()).toLong()
                val clampedStart = if (endBeforeDrag - newStartTime < 1000000L) {
                    endBeforeDrag - 1000000L
                } else {
                    newStartTime
                }
                val finalStart = if (clampedStart < boundRange.first) boundRange.first else clampedStart
                selectedItem.setRange(finalStart, endBeforeDrag, true)
            } else {
                val newEndTime =
                    endBeforeDrag + (delta.x * state.durationUs / state.pixelsPerUnit.value.toFloat()).toLong()
                val clampedEnd = if (newEndTime - startBeforeDrag < 1000000L) {
                    startBeforeDrag + 1000000L
                } else {
                    newEndTime
                }
                val finalEnd = if (clampedEnd > validRangeEnd) validRangeEnd else clampedEnd
                selectedItem.setRange(startBeforeDrag, finalEnd, false)
            }
            selectedItem.endTime
        }

        state.featureTimelineItemTimeStamp.value = selectedItem.startTime to selectedItem.endTime
        // When the edited sequence or feature now ends at or past fileDuration, the player is
        // sought to that end.
        if (ongoingEndTime >= state.fileDuration.value) {
            player.seekTo(ongoingEndTime)
        }
        // Re-selects the edited item so the view model republishes it with its new range.
        if (state.selectedFileConfig.value != emptyData) {
            player.isAutoSaveEnabled = true
            state.setActiveFileConfig(selectedItem as FileConfigModel)
        } else {

            state.selectFeature(selectedItem)
        }

        // Config drags always change the end, so their offset is the end's shift; features use
        // whichever edge the active handle moved.
        val dragOffsetMs = if (state.selectedFileConfig.value != emptyData) {
            selectedItem.endTime - originalEnd
        } else {

            if (state.isLeftHandleSelected) {
                (selectedItem.startTime - originalStart)
            } else {
                selectedItem.endTime - originalEnd
            }
        }
        val scrollOffset = state.timeToPixels(
            dragOffsetMs, state.pixelsPerUnit.value
        )

        // One-shot pass on the main thread with its own job
        val job = Job()
        CoroutineScope(Dispatchers.Main + job).launch {
            job.complete()
        }
        return scrollOffset
    }

    fun startFeatureScroll(delta: Offset, leftHandleState: LazyListState, rightHandleState: LazyListState) {
        cancelScroll()
        scrollJob = scope.launch {
            featureScroll(delta, leftHandleState, rightHandleState)
        }
    }

    /**
     * Moves the playhead by scrollBy pixels, clamped to 0..pixelsPerUnit, and maps it to time as x
     * / pixelsPerUnit * durationUs. With pixelsPerUnit 2000, durationUs 60_000_000, playhead 500
     * and scrollBy 100, the target is 600 px, i.e. 18_000_000. Both lists scroll by the clamped
     * difference, so at either end of the timeline the call does nothing.
     */
    private suspend fun scrollBy(
        scrollBy: Float,
        highlightOffset: LazyListState,
        offsetLeft: LazyListState,
        shouldSeek: Boolean
    ) {
        val currentOffset = state.getPlayheadX()
        val newOffset = (currentOffset + scrollBy).coerceIn(0f, state.pixelsPerUnit.value.toFloat())

        val finalOffset =
            (newOffset / state.pixelsPerUnit.value.toFloat() * state.durationUs).toLong()
        val diffOffset = newOffset - currentOffset
        //we also need to scroll timeline by same diff so cursor will be at same place after start seek again

        if (diffOffset == 0f) {
            state.scrollDeltaState.value = 0f
            return
        }

        state.offsetDragPosition(Offset(-diffOffset, 0f))
        player.seekToTime(finalOffset)
        state.zoomLevelState.value = state.currentPlayerTime.value

        // The extra seekToPosition also passes the direction of travel: true when moving forward
        // or not at all.
        if (shouldSeek) {
            player.seekToPosition(finalOffset, scrollBy >= 0f)
        }
        // In base edit mode the active file config follows whichever element is at the new
        // playhead time.
        if (state.isBaseEditMode()) {
            state.setActiveFileConfig(state.editorViewModel.getCurrentElement())
        }

        highlightOffset.scrollBy(diffOffset)
        offsetLeft.scrollBy(diffOffset)
    }

    /**
     * Checks run in order and each branch returns: paused playback ignores the drag, and a
     * selected item only updates the scroll offset. A selected feature triggers edge auto-scroll.
     * With no handle, the drag scrolls the list or playhead; otherwise a handle trim follows.
     */
    fun onCursorGesture(delta: Offset, position: Offset, leftHandleState: LazyListState, rightHandleState: LazyListState, isUp: Boolean) {
        if (player.isPausedState.value) {
            return
        }

        if (state.selectedItemState.value != emptyData) {
            state.setScrollOffset(position)
            return
        }


        // isInitialized is true only for the first event after onDragEnd, so the first delta alone
        // decides whether this drag is horizontal; later events cannot change it.
        if (state.isInitialized && delta.x.absoluteValue > delta.y.absoluteValue && !isUp) {
            state.isHorizontalDragged = true
        }
        state.isInitialized = false
        // Edge zones auto-scroll while a feature is selected. Within 250 px of the left edge the
        // speed is min(150, 3500 / x): x = 50 gives 70, and x = 0 gives Infinity, capped to 150.
        // The right zone is measured from SCREEN_HEIGHT times density. Near the top the list
        // scrolls up 28 per tick, and low down it scrolls down 2. In the middle zone the flag is
        // cleared, so a running featureScroll loop exits at its next check.
        if (state.isFeatureSelected()) {
            state.isFeatureScrolling = true
            val screenHeight = TimelineViewModel.SCREEN_HEIGHT * Resources.getSystem().displayMetrics.density
            val lockedMax = scaledDp(76f) * Resources.getSystem().displayMetrics.density
            state.cursorOffsetState.value = Offset(position.x, position.y - lockedMax)
            val deltaOffset = if (position.x < 250) {
                Offset(x = min(150f, 3500f / (position.x)), y = 0f)
            } else if (position.x > screenHeight - 250) {
                Offset(
                    x = -min(150f, 3500f / (screenHeight - position.x)),
                    y = 0f
                )
            } else if (position.y < scaledDp(104f) * Resources.getSystem().displayMetrics.density
            ) {
                Offset(x = 0f, y = 28f)
            } else if (position.y > scaledDp(62f) * Resources.getSystem().displayMetrics.density + state.scrollOffset) {
                Offset(x = 0f, y = -2f)
            } else {
                state.isFeatureScrolling = false

                return
            }
            startFeatureScroll(deltaOffset, leftHandleState, rightHandleState)
            return
        }

        // Without a handle, a drag not yet judged horizontal scrolls the list vertically; once
        // horizontal, or on release, it moves the playhead and seeks.
        if (!state.isLeftHandleSelected && !state.isRightHandleSelected) {
            if (!state.isHorizontalDragged && !isUp) {
                state.scrollBy(-delta.y.toInt())
                return
            }
            cancelScroll()
            scrollJob = scope.launch(Dispatchers.Main.immediate) {
                scrollBy(-delta.x, leftHandleState, rightHandleState, true)
            }
            return
        }

        // with a handle selected, go on only when the drag is beyond that handle's bounds
        if ((state.isLeftHandleSelected || state.isRightHandleSelected)
            && !(state.isLeftHandleSelected && delta.x < 0 && position.x <= state.leftHandleBounds.maxBound.x)
            && !(state.isLeftHandleSelected && delta.x > 0 && position.x >= state.leftHandleBounds.minBound.x + scaledDp(30f) * Resources.getSystem().displayMetrics.density)
            && !(state.isRightHandleSelected && delta.x < 0 && position.x <= state.rightHandleBounds.maxBound.x - scaledDp(30f) * Resources.getSystem().displayMetrics.density)
            && !(state.isRightHandleSelected && delta.x > 0 && position.x >= state.rightHandleBounds.minBound.x)
        ) {
            return
        }

        // Sub-pixel horizontal movement is dropped before any trimming or scrolling starts.
        if (delta.x.absoluteValue < 1f) {
            return
        }

        val screenHeight = TimelineViewModel.SCREEN_HEIGHT * Resources.getSystem().displayMetrics.density

        // During a trim the edge speeds use the same formula as for features but with the opposite
        // sign: the left zone gives a negative delta, so the dragged edge keeps moving left.
        if (position.x < 250) {
            state.isCursorScrolling = true
            val deltaOffset = Offset(x = -min(150f, 3500f / (position.x)), y = 0f)
            cancelScroll()
            scrollJob = scope.launch {
                cursorScroll(deltaOffset, leftHandleState, rightHandleState)
            }
            return
        } else if (position.x > screenHeight - 250) {
            state.isCursorScrolling = true
            val deltaOffset = Offset(
                x = min(150f, 3500f / (screenHeight - position.x)),
                y = 0f
            )
            cancelScroll()
            scrollJob = scope.launch {
                cursorScroll(deltaOffset, leftHandleState, rightHandleState)
            }
            return
        } else {
            state.isCursorScrolling = false
        }

        // In the middle of the screen a single trim step uses the finger's own delta.
        val scrollOffset = applyDragDelta(delta)

        if (state.selectedFileConfig.value != emptyData) {
            cancelScroll()
            scrollJob = scope.launch {
                leftHandleState.scrollBy(scrollOffset)
            }
        }

    }

    /**
     * Each 50 ms tick (about 20 per second) applies the same fixed delta through applyDragDelta,
     * then scrolls the lists and widens or narrows the pixel width and height states by the offset
     * that was really applied. It ends when isCursorScrolling is cleared by a middle-zone drag or
     * onDragEnd, or when the job is cancelled.
     */
    private suspend fun cursorScroll(delta: Offset, leftHandleState: LazyListState, rightHandleState: LazyListState) {
        while (state.isCursorScrolling) {
            val scrollOffset = applyDragDelta(delta)
            if (state.selectedFileConfig.value != emptyData) {

                // With the right handle both lists and both size states follow the offset; with
                // the left handle only the right list moves, in the opposite direction, and the
                // height shrinks.
                if (state.isRightHandleSelected) {
                    leftHandleState.scrollBy(scrollOffset)
                    rightHandleState.scrollBy(scrollOffset)
                    state.pixelsWidthState.value =
                        state.pixelsWidthState.value + scrollOffset
                    state.pixelsHeightState.value =
                        state.pixelsHeightState.value + scrollOffset
                } else {
                    // left handle is selected
                    rightHandleState.scrollBy(-scrollOffset)
                    state.pixelsHeightState.value =
                        state.pixelsHeightState.value - scrollOffset
                }
            } else {
                leftHandleState.scrollBy(scrollOffset)
                rightHandleState.scrollBy(scrollOffset)
                state.pixelsHeightState.value = state.pixelsHeightState.value + scrollOffset
            }

            kotlinx.coroutines.delay(50)
        }
    }

    /**
     * Each tick moves the playhead by -delta.x with seeking and, for the vertical zones, scrolls
     * the list by -delta.y truncated to Int (28 becomes -28, -2 becomes 2). It runs until
     * isFeatureScrolling is cleared or the job is cancelled.
     */
    private suspend fun featureScroll(delta: Offset, leftHandleState: LazyListState, rightHandleState: LazyListState) {
        while (state.isFeatureScrolling) {
            scrollBy(-delta.x, leftHandleState, rightHandleState, true)
            if (delta.y != 0f) {
                state.scrollBy(-delta.y.toInt())
            }
            kotlinx.coroutines.delay(50)
        }
    }

    // The timeline's gestures, each handed to the handler the program has for it: a tap to the
    // mute toggle or the selection, a long press to the drag selection, a drag to the cursor
    // gesture with the trim handles picked at its start, its release to the release handler and
    // a pinch to the zoom.
    fun onTap(offset: Offset) = MuteToggleAction(0, this, offset).invoke()

    /**
     * Ignored while paused. Handle and cursor selections are cleared before the feature under the
     * packed offset is selected, so the new selection starts without a trim handle.
     */
    fun onLongPress(offset: Offset, thumbLLS: LazyListState, timeLLS: LazyListState) {
        if (player.isPausedState.value) return
        state.isLeftHandleSelected = false
        state.isRightHandleSelected = false
        state.cursorSelectionState.value = com.draranor.editor.data.enums.CursorSelectionState.NONE
        state.selectFeatureAt(offset.packedValue, true)
        state.publishSelectedItem()
    }

    fun onDragStart(change: PointerInputChange) = GestureHandler(this, 0).invoke(change)

    fun onDrag(change: PointerInputChange, dragAmount: Offset, thumbLLS: LazyListState, timeLLS: LazyListState) =
        onCursorGesture(dragAmount, change.position, thumbLLS, timeLLS, false)

    /**
     * Cancels first, then clears the scroll flags so no loop can restart. Setting isInitialized
     * lets the next drag's first delta decide its direction again.
     */
    fun onDragEnd(thumbLLS: LazyListState, timeLLS: LazyListState) {
        cancelScroll()
        state.isCursorScrolling = false
        state.isFeatureScrolling = false
        state.isHorizontalDragged = false
        state.isInitialized = true
        EditorStateHandler(this, thumbLLS, timeLLS).invoke(null)
    }

    /**
     * A cancelled drag, or the start of a pinch, only stops the running loop; the flags keep their
     * values until onDragEnd.
     */
    fun onDragCancel() = cancelScroll()

    fun onZoomStart(centroid: Offset) = cancelScroll()

    fun onZoom(zoom: Float, thumbLLS: LazyListState, timeLLS: LazyListState) =
        ProgressSeekHandler(this, thumbLLS, timeLLS).invoke(zoom)

    /**
     * Two pointerInput blocks see the same events: one detects taps and long presses, the other
     * runs the drag and pinch loop below.
     */
    fun detectGestures(
        onTap: (Offset) -> Unit,
        onLongPress: (Offset) -> Unit,
        onDragStart: (PointerInputChange) -> Unit,
        onDrag: (PointerInputChange, Offset) -> Unit,
        onFling: ((Float) -> Unit)?,
        onDragEnd: () -> Unit,
        onDragCancel: () -> Unit,
        onZoomStart: (Offset) -> Unit,
        onZoom: (Float) -> Unit
    ): Modifier = Modifier
        .pointerInput(Unit) { detectTapGestures(onTap = onTap, onLongPress = onLongPress) }
        .pointerInput(Unit) {
            awaitEachGesture {
                // Taking an already consumed down lets this loop follow a gesture that the tap
                // detector is also watching.
                val down = awaitFirstDown(requireUnconsumed = false)
                var dragging = false
                var zooming = false
                var moved = Offset.Zero
                while (true) {
                    val event = awaitPointerEvent()
                    val pressed = event.changes.filter { it.pressed }
                    if (pressed.isEmpty()) break
                    // Two or more pressed pointers switch the gesture to zoom for good; later
                    // single-pointer events are ignored, so a pinch never turns into a drag. Zoom
                    // callbacks fire only when the scale actually changed.
                    if (pressed.size > 1) {
                        if (!zooming) onZoomStart(event.calculateCentroid())
                        zooming = true
                        val zoom = event.calculateZoom()
                        if (zoom != 1f) onZoom(zoom)
                        event.changes.forEach { it.consume() }
                    } else if (!zooming) {
                        val change = pressed.first()
                        // a drag over the selected clip's scrolling box is the timeline's too
                        val delta = change.positionChangeIgnoreConsumed()
                        moved += delta
                        // Dragging starts only once the summed movement passes touchSlop, and
                        // onDragStart receives the original down. With a slop of 8 and moves of 3,
                        // 3, 3, the drag starts on the third move, and onDrag gets only that 3.
                        if (!dragging && moved.getDistance() > viewConfiguration.touchSlop) {
                            dragging = true
                            onDragStart(down)
                        }
                        if (dragging) {
                            onDrag(change, delta)
                            change.consume()
                        }
                    }
                }
                // A drag ends with onDragEnd even if a pinch followed it; a pinch alone ends with
                // onDragCancel, and a plain tap calls neither.
                if (dragging) onDragEnd() else if (zooming) onDragCancel()
            }
        }
}
