/*
 * Draws one timeline thumbnail for a list index. It maps the index to the file config whose items
 * cover it, and to a presentation time inside that file. The thumb model in items is changed in
 * place: its time, file name, uri and loadingState are reset when the target time drifts or the
 * file changes. A loadingState of None then makes the timeline's file loader request a frame.
 * Index 0, and indices with no covering config, are drawn as placeholders.
 */
package app.editor.timeline

import androidx.compose.runtime.Composable
import app.compose.collectAsMutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.ImageBitmap
import androidx.lifecycle.viewModelScope
import app.editor.model.FileConfigModel
import app.editor.model.ThumbAttributeModel
import com.draranor.editor.data.enums.CursorSelectionState
import com.draranor.editor.data.enums.LoadingState
import kotlin.math.abs
import kotlinx.coroutines.launch
import thumbs.BlackFrameStarter

class ClipRenderer(
    private val items: ArrayList<ThumbAttributeModel>,
    private val timeline: Timeline
) {
    @Composable
    fun Render(index: Int) {
        val thumb = items[index.toInt()]
        // Collecting thumb.image as state makes a newly loaded frame recompose this item.
        val imageState = thumb.image.collectAsState()
        val state = timeline.state
        val fileLoader = timeline.fileLoader
        var fileConfig: FileConfigModel? = null
        val indexInt = index.toInt()
        val configs = state.getFileConfigs()
        // Index 0 and indices above the total file count get no config. For other indices the
        // configs are walked in order while their item counts are summed. With counts 3 and 4,
        // index 5 fails 5 <= 3 and matches the second config at 5 <= 7.
        fileConfig = if (indexInt > state.getTotalFileCount() || indexInt == 0) null
        else {
            var counter = 0
            var found: FileConfigModel? = null
            loop@ for (config in configs) {
                if (indexInt <= state.getFileItemCount(config.getLabel2()) + counter) {
                    found = config
                    break@loop
                }
                counter += state.getFileItemCount(config.getLabel2())
            }
            found
        }
        val indexInt2 = index.toInt()
        var evaluatedDuration = 0L
        // The result is (index minus the items of earlier configs) times the per-thumb step, plus
        // the matching config's startTime. The step is THUMB_WIDTH_DP * durationUs /
        // timelineWidth, truncated to Long. The assignment drops the durations summed in the loop.
        // With counts 3 and 4, a step of 1000000 and startTime 0, index 5 gives 2000000.
        val currentItemThumbDuration = if (indexInt2 > state.getTotalFileCount() || indexInt2 == 0) {
            -1L
        } else {
            var currentItemCount = 0
            loop@ for (config in state.getFileConfigs()) {
                if (indexInt2 < state.getFileItemCount(config.getLabel2()) + currentItemCount) {
                    evaluatedDuration =
                        (indexInt2 - currentItemCount).toLong() * (TimelineViewModel.THUMB_WIDTH_DP * state.durationUs / state.timelineWidth).toLong() + config.startTime
                    break@loop
                }
                currentItemCount += state.getFileItemCount(config.getLabel2())
                evaluatedDuration += state.getFileDurationById(config.getLabel2())
            }
            evaluatedDuration
        }
        val cursorSelectionState = state.cursorSelectionState.collectAsMutableState()
        if(fileConfig == null) {
            // Time -1 sends the thumb down the placeholder branch below.
            thumb.time = -1L
        }
        // The target is the item time minus startTime plus seekTime. The thumb is reset only when
        // it differs from the target by more than 300000 (durationUs units) or shows another file,
        // so small drift does not reload the frame.
        if (fileConfig != null && (abs(thumb.time - (currentItemThumbDuration - fileConfig.startTime + fileConfig.seekTime)) > 300000L || thumb.fileName != fileConfig.fileName)) {
            val totalThumbDuration = currentItemThumbDuration + fileConfig.seekTime - fileConfig.startTime
            // A target below zero is clamped to 0.
            thumb.time = if (totalThumbDuration < 0) 0 else totalThumbDuration
            // Setting None makes the branch below request a new frame for this thumb.
            thumb.loadingState = LoadingState.None
            thumb.fileName = fileConfig.fileName
            thumb.fileUri = fileConfig.displayPath
        }

        if (thumb.time == -1L) {
            var offsetValue = state.computeOffsetForIndex(index.toInt(), "")
            if (index.toInt() == 0) {
                offsetValue = run {
                    val offsetX = Float.fromBits((offsetValue shr 32).toInt())
                    val offsetY = Float.fromBits((offsetValue and 0xFFFFFFFF).toInt())
                    val offsetXLong = offsetX.toRawBits().toLong()
                    val offsetYLong = offsetY.toRawBits().toLong() and 0xFFFFFFFF
                    offsetXLong shl 32 or (offsetYLong and 0xFFFFFFFF)
                }
            }
            // Placeholder drawing: index 0 draws the time label at its offset. Other indices draw
            // a 1x1 blank bitmap, sized by an offset computed with an empty label.
            if (index.toInt() != 0) {
                timeline.itemRenderer.TimelineThumb(
                    bitmap = ImageBitmap(1, 1),
                    size = thumbSize(offsetValue),
                )
            } else {
                timeline.drawTimeLabel(offsetValue,
                )
            }
        } else {
            // Only None starts a request, so recomposition does not repeat a request already made.
            if (thumb.loadingState == LoadingState.None) {
                if(indexInt>state.getTotalFileCount()){
                    BlackFrameStarter(thumb).start(fileLoader.viewModelScope)
                }else{
                    fileLoader.requestTimelineFrame(thumb)
                }

            }
            timeline.itemRenderer.TimelineThumb(
                bitmap = imageState.value as ImageBitmap,
                size = thumbSize(state.computeOffsetForIndex(index.toInt(), fileConfig!!.getLabel2())),
                state = cursorSelectionState.value as CursorSelectionState,
            )
        }
    }

    // The packed widths of an item (its own width high, the thumb width low) as the size drawn.
    private fun thumbSize(offset: Long) =
        DpSize(Float.fromBits((offset shr 32).toInt()).dp, Float.fromBits(offset.toInt()).dp)
}
