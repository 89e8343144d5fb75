/*
 * Keeps two lazy lists of a timeline in step with the player and with fling gestures, and manages
 * thumbnail loading for each item. A collector watches which list indices are visible, frees the
 * bitmaps of items that scroll out, and asks the file loader for frames once the stored scroll
 * offset or player time differs from the current one. Separate suspend functions place both lists
 * at the player time when the view loads and feed a scaled fling velocity to the gesture handler.
 * During playback they advance a tracked time about every 10 ms and scroll both lists by the
 * matching pixel distance.
 */
package app.editor.timeline

import android.content.res.Resources
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import app.AppSettings
import com.draranor.editor.data.enums.LoadingState
import kotlin.Pair
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import loader.FileLoader

/**
 * Has no mutable fields of its own; every value it reads or changes lives in the injected state
 * holders or in the MutableState arguments of its suspend functions.
 */
internal class Timeline(
    private val editorState: EditorState,
    // state holder which is used to manage the state of the timeline
    private val state: TimelineState,
    // this object is responsible for loading the thumbnails of the timeline items
    private val fileLoader: FileLoader,
    // used for handling the gestures in the timeline
    private val gestureHandler: TimelineGestureHandler
) {

    /**
     * Suspends for as long as the visible-index flow keeps emitting. selectedIds keeps the last
     * visible set, and each State/Value pair keeps the last handled and the current scroll offset
     * or player time.
     */
    suspend fun timelineCoroutine(
        listState: LazyListState,
        selectedIds: MutableState<Set<Int>>,
        scrollOffsetState: MutableState<Float>,
        playerTimeState: MutableState<Long>,
        scrollOffsetValue: MutableState<Float>,
        playerTimeValue: MutableState<Long>
    ) {
        // indices of the items that are currently shown in the list
        val visibleIds = ke.k.f(snapshotFlow {
            // snapshotFlow re-reads the layout on snapshot changes and skips results equal to the
            // previous set.
            listState.layoutInfo.visibleItemsInfo.map { it.index }.toSet()
        })
        visibleIds.collect(
            SelectionCollector(
                selectedIds, scrollOffsetState, playerTimeState,
                scrollOffsetValue, playerTimeValue
            )
        )
    }

    /**
     * Frees the thumbnails of items that left the visible range and requests new frames for the
     * visible items whenever the tracked values have changed.
     */
    private inner class SelectionCollector(
        private val selectedIds: MutableState<Set<Int>>,
        private val scrollOffsetState: MutableState<Float>,
        private val playerTimeState: MutableState<Long>,
        private val scrollOffsetValue: MutableState<Float>,
        private val playerTimeValue: MutableState<Long>
    ) : FlowCollector<Set<Int>> {
        /**
         * The old visible set is read before it is overwritten so the two can be diffed; going
         * from {3, 4, 5} to {4, 5, 6} releases item 3 only.
         */
        override suspend fun emit(value: Set<Int>) {
            val deselectedIds = selectedIds.value
            selectedIds.value = value
            (deselectedIds - value).forEach {
                with(state.timelineItems[it]) {
                    // Only items whose thumbnail finished loading are reset; their state passes
                    // through unknown to None while the bitmap becomes a 1x1 placeholder.
                    if (loadingState == LoadingState.success
                        && image.value != ImageBitmap(1, 1))
                    {
                        setLoadingState(LoadingState.unknown)
                        image.value = ImageBitmap(1, 1)
                        setLoadingState(LoadingState.None)
                    }
                }
            }
            val scrollOffsetP: Float = scrollOffsetState.value
            val scrollOffsetC  : Float = scrollOffsetValue.value
            val playerTimeP: Long = playerTimeState.value
            val playerTimeC : Long = playerTimeValue.value
            // If neither scroll offset nor player time moved since the last handled emission, no
            // frames are requested.
            if ((scrollOffsetP == scrollOffsetC)
                && (playerTimeP == playerTimeC))
            {
                return
            }
            value.forEach {
                // Index 0 never gets a frame request.
                if (it > 0) {
                    fileLoader.requestTimelineFrame(state.timelineItems[it])
                }
            }
            // The handled values are stored after the requests so the next emission compares
            // against them.
            scrollOffsetState.value = scrollOffsetValue.value
            playerTimeState.value = playerTimeValue.value
        }
    }

    suspend fun loadViewCoroutine(key: LazyListState,
                                  bone: LazyListState) {
        with(state) {
            // The duration is updated before both positions are derived from the player time; key
            // is placed by frame position and bone by item position.
            setDuration(editorState.getDuration())
            val framePosition = computeFramePosition(currentPlayerTime.value)
            val itemPosition = computeItemPositionAt(currentPlayerTime.value)
            key.scrollToItem(framePosition.first, framePosition.second)
            bone.scrollToItem(itemPosition.first, itemPosition.second)
        }
    }

    suspend fun scrollOnFlingCoroutine(
        key: LazyListState,
        bone: LazyListState,
        curveTimelineInitial: MutableState<Float>
    ) {
        // Only the upper bound is clamped: 20000 gives an x offset of 500, 60000 gives 1000, and
        // -20000 gives -500.
        val velocity = curveTimelineInitial.value
        gestureHandler.onCursorGesture(
            Offset(min(40000.0f, velocity) / 40000.0f * 1000.0f, 0.0f),
            Offset(0.0f, 0.0f), key, bone, true)
        // Each call shrinks the scroll offset by 10 percent, so 100 becomes 90.
        state.scrollOffset.value = state.scrollOffset.value * 0.9f
        val timeStamp =
            curveTimelineInitial.value / Resources.getSystem().displayMetrics.density
        // When the density-scaled velocity falls within plus or minus scaleDimension(18), the
        // offset is zeroed instead of decaying further.
        if (timeStamp <= AppSettings.scaleDimension(18.0f) && timeStamp >= -AppSettings.scaleDimension(
                18.0f
            )) {
            state.scrollOffset.value = 0.0f
        }
    }

    suspend fun scrollOnPlayingCoroutine(
        key: LazyListState,
        bone: LazyListState,
        itemsState: MutableState<Boolean>,
        coroutineScope: CoroutineScope
    ) {
        // Suspends the caller until the playback loop ends; the list scrolls themselves are
        // launched in the passed coroutineScope.
        withContext(Dispatchers.Default) {
            playbackTickCoroutine(key, bone, itemsState, coroutineScope)
        }
        return
    }

    private suspend fun playbackTickCoroutine(
        key: LazyListState,
        bone: LazyListState,
        itemsState: MutableState<Boolean>,
        coroutineScope: CoroutineScope
    ) {
        with(state) {
            // zoomLevelState serves as the tracked playback time here, starting at the player
            // time.
            zoomLevelState.value = currentPlayerTime.value
            var lastTime = System.nanoTime()
            val framePosition = computeFramePosition(zoomLevelState.value)
            val itemPosition = computeItemPositionAt(zoomLevelState.value)
            // The initial snap is launched without being awaited, so it runs alongside the first
            // ticks.
            coroutineScope.launch {
                scrollOnPlayingStepCoroutine(key, bone, framePosition, itemPosition)
            }
            // itemsState is checked once per tick, so the loop stops at the next tick after it
            // turns false.
            while (itemsState.value) {
                val now = System.nanoTime()
                var delta = (now - lastTime) / 1000L
                // the tracked time never runs ahead of the player time by more than the frame delay
                val idealTime = currentPlayerTime.value + frameDelay
                // Example: 10,000,000 ns elapsed gives delta 10,000; with player time 1,000,000,
                // frameDelay 5,000 and tracked 1,003,000, the cap is 2,000, so tracked becomes
                // 1,005,000. If tracked is already past the cap, delta turns negative.
                delta = delta.coerceAtMost(idealTime - zoomLevelState.value)
                zoomLevelState.value = zoomLevelState.value + delta
                // A selected file config is swapped for the view model's current one once the
                // tracked time leaves its start–end range in base edit mode.
                with(selectedFileConfig) {
                    if(value != AppSettings.emptyData
                        && (value.startTime > zoomLevelState.value
                                || value.endTime < zoomLevelState.value) && isBaseEditMode()) {
                        setActiveFileConfig(editorViewModel.currentFileConfig())
                    }
                }
                // Both lists scroll by the same pixel distance, so they move together, and a
                // negative delta scrolls them backwards.
                val diff = timeToPixels(delta, pixelsPerUnit.value)
                coroutineScope.launch {
                    key.scrollBy(diff)
                    bone.scrollBy(diff)
                }
                lastTime = now
                // The next tick measures the real elapsed time with nanoTime, so it does not rely
                // on this 10 ms delay being exact.
                delay(10)
            }
        }
    }

    /**
     * Each pair is an item index followed by a pixel offset, as scrollToItem expects.
     */
    private suspend fun scrollOnPlayingStepCoroutine(
        key: LazyListState,
        bone: LazyListState,
        firstPair: Pair<Int, Int>,
        secondPair: Pair<Int, Int>
    ) {
        key.scrollToItem(firstPair.first, firstPair.second)
        bone.scrollToItem(secondPair.first, secondPair.second)
    }
}
