/*
 * Finishes a timeline touch gesture, but only while the player's isPausedState is false. It
 * commits a pending file reorder, settles a selected trim handle and applies a pending move of the
 * selected item. It then resets the drag flags and keeps the editor's seek time inside the
 * selected file. Every step reads and writes the timeline state held by the TimelineGesture, and
 * later steps depend on flags the earlier ones clear. Restoring currentFileConfig and clearing the
 * handle flags here is what lets ProgressSeekHandler accept scroll input again.
 */
package app.editor.timeline

import android.content.res.Resources
import app.AppSettings
import app.editor.model.FileConfigModel
import viewmodel.EditorViewModel
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.compose.foundation.lazy.LazyListState
import app.state.MutableState
import app.timeline.TimelineItem
import com.draranor.editor.data.enums.CursorSelectionState

/**
 * Only kind 0 does anything, treating target as a TimelineGesture; for any other kind invoke is a
 * no-op, and its argument is always ignored.
 */
class EditorStateHandler private constructor(
    val kind: Int,
    val target: Any
) : (Any?) -> Unit {

    /**
     * Builds the kind 0 handler; the two LazyListState arguments are neither stored nor used.
     */
    constructor(gesture: TimelineGesture, firstAnimatable: LazyListState, secondAnimatable: LazyListState) : this(0, gesture)


    override fun invoke(p1: Any?) {
        if (kind == 0) {
            val gesture = target as TimelineGesture
            val state = gesture.state
            var zero = 0.0f
            val selectedItemState = state.selectedTimelineItem
            val currentTimeState = state.currentPlayerTime
            val editor: EditorViewModel = state.editorViewModel
            val currentFileConfig = state.currentFileConfig
            val player = gesture.player
            val pausedState = player.isPausedState

            if (!(pausedState.value as Boolean)) {
                // currentFileConfig holds the AppSettings.emptyData sentinel except during a file
                // drag, so any other value means a reorder must be committed.
                val noFileDragged = currentFileConfig.value == AppSettings.emptyData
                val selectedFileConfigState = state.selectedFileConfig
                if (!noFileDragged) {
                    val dragOffsetState = state.dragOffsetState
                    val index = state.getFileConfigs().indexOf(currentFileConfig.value)
                    val size = state.getFileConfigs().size
                    var targetIndex = index
                    // Find the slot closest to where the dragged file was released
                    for (position in 0 until size) {
                        // dragX is the high 32 bits of the unpacked drag position, taken as an
                        // Int; offsetX below reads the x of the IntOffset the same way.
                        val dragX = (TimelineViewModel.unpackOffset(state.dragPosition) shr 32).toInt()
                        val itemWidth = scaledDp(44.0f) * Resources.getSystem().displayMetrics.density
                        val offset = dragOffsetState.value as IntOffset
                        // Slots are counted in whole item widths back from the dragged file's own
                        // index. Example: index 2, itemWidth 100 and dragX 500 put slots at 300,
                        // 400 and 500; an offsetX of 330 is within 50 of 300, so targetIndex
                        // becomes 0. If nothing matches, the file stays at its old index.
                        val slotX = dragX - (index - position) * itemWidth
                        val offsetX = (offset.packedValue shr 32).toInt().toFloat()
                        val distance = Math.abs(offsetX - slotX)
                        val halfWidth = itemWidth / 2
                        if (distance <= halfWidth) {
                            targetIndex = position
                        }
                        // Beyond the right half of the last slot, or the left half of the first,
                        // the file clamps to that end; a later position overrides an earlier
                        // match.
                        if (position == state.getFileConfigs().size - 1 && slotX + halfWidth <= offsetX) {
                            targetIndex = position
                        }
                        if (position == 0 && slotX - halfWidth >= offsetX) {
                            targetIndex = position
                        }
                    }
                    val fileConfig = currentFileConfig.value as FileConfigModel
                    editor.fileModelRepository.let { timelineEditor ->
                        val list = timelineEditor.state.fileConfigModels
                        // Every config sharing label2 is removed before the reinsert; targetIndex
                        // may equal the shortened list's size, which add treats as an append.
                        list.removeIf { it.label2 == fileConfig.label2 }
                        list.add(targetIndex, fileConfig)
                        timelineEditor.state.fileConfigModels = list
                        // Clamping and arranging run after the list is written back, so both see
                        // the new order.
                        timelineEditor.clampTransitionDurations()
                        timelineEditor.arrangeFiles()
                    }
                    editor.applyChangesToNative { editor.seekToPosition(fileConfig.startTime, false) }
                    editor.updateVolumeState()
                    editor.prepareExport()
                    // Zeroing the offset and restoring the sentinel ends the drag, so the next
                    // call does not commit it again.
                    dragOffsetState.value = IntOffset(0L)
                    currentFileConfig.value = AppSettings.emptyData
                }
                // The player seeks to the item's start for the left handle and its end for the
                // right; defaultBounds supplies the times when no file is selected, and if both
                // flags are set the end wins.
                if (state.isLeftHandleSelected || state.isRightHandleSelected) {
                    state.pixelsWidthState.value = zero
                    state.pixelsHeightState.value = zero
                    val item = (if (selectedFileConfigState.value != AppSettings.emptyData) selectedFileConfigState.value else state.defaultBounds.value) as TimelineItem
                    if (state.isLeftHandleSelected) {
                        player.seekTo(item.startTime)
                    }
                    if (state.isRightHandleSelected) {
                        player.seekTo(item.endTime)
                    }
                    state.zoomLevelState.value = currentTimeState.value
                    state.isLeftHandleSelected = false
                    state.isRightHandleSelected = false
                    state.cursorSelectionState.value = CursorSelectionState.NONE
                    val job = Job()
                    val mainDispatcher = Dispatchers.Main
                    CoroutineScope(mainDispatcher + job).launch { job.complete() }
                }
                // A moved item takes the track and range found at the scrolled time only when
                // canMove allows it. The selection is cleared either way.
                if (state.isHandleSeekPending() && !(pausedState.value as Boolean)) {
                    val item = state.findTimelineItemAt(state.scrolledTime.value)
                    val label = (selectedItemState.value as TimelineItem).label
                    if (state.canMove(item.trackIndex, item.startTime, item.endTime, label)) {
                        (selectedItemState.value as TimelineItem).trackIndex = item.trackIndex
                        (selectedItemState.value as TimelineItem).setRange(item.startTime, item.endTime, false)
                        state.refreshTimeline()
                        val job = Job()
                        val mainDispatcher = Dispatchers.Main
                        CoroutineScope(mainDispatcher + job).launch { job.complete() }
                        state.notifyItemChanged(selectedItemState.value as TimelineItem)
                        state.publishSelectedItem()
                        // Reset the touch position to (-1, -1)
                        val packed = ((-1.0f).toRawBits().toLong() shl 32) or ((-1.0f).toRawBits().toLong() and 0xffffffffL)
                        state.touchPositionState.value = Offset(packed)
                        player.restore()
                    }
                    selectedItemState.value = AppSettings.emptyState
                }
                // isSelectionActive is read before it is cleared below; reversing that order would
                // always zero dragDeltaState.
                if (!state.isSelectionActive) {
                    state.dragDeltaState.value = zero
                }
                state.isDragging = false
                state.isItemMoving = false
                state.isSelectionActive = false
                state.isScrolling = true
                editor.isLooping.value = false
                // Example with a range of 1000..5000: time 3000 seeks to 3000, 500 seeks to 1001,
                // and 6000 seeks to 5000.
                if (!(selectedFileConfigState.value == AppSettings.emptyData)) {
                    val longValue = currentTimeState.value as Long
                    val cfg = selectedFileConfigState.value as FileConfigModel
                    if (longValue >= cfg.startTime && longValue <= cfg.endTime) {
                        editor.seekToTime(currentTimeState.value as Long)
                    } else if (longValue <= cfg.startTime) {
                        editor.seekToTime(cfg.startTime + 1L)
                    } else {
                        editor.seekToTime(cfg.endTime)
                    }
                }
            }
        }
    }
}
