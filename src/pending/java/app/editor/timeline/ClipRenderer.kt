package app.editor.timeline

import androidx.compose.runtime.Composer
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
) : (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?
    ): Any? {
        val index = p2 as Number
        val composer = p3 as Composer
        val changedFlags = (p4 as Number).toInt()
        // When bits 6 of changedFlags are clear, they are filled from composer.K(p1): 4 if it
        // returns true, otherwise 2.
        var dirty = if ((changedFlags and 6) == 0) {
            (if (composer.K(p1)) 4 else 2) or changedFlags
        } else {
            changedFlags
        }
        // Bits 0x30 likewise come from whether the index changed: 32 if it did, 16 if not.
        if ((changedFlags and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index.toInt())) 32 else 16)
        }
        // Nothing changed: skip the whole item group
        if (!composer.p(dirty and 1, (dirty and 0x93) != 146)) {
            composer.skipToGroupEnd()
            return Unit
        }
        // The index is not range-checked, so one outside items throws.
        val thumb = items[index.toInt()]
        composer.L(-793679581)
        val imageState = Lb.p_2.e(thumb.image, composer)
        val state = timeline.state
        val fileLoader = timeline.fileLoader
        var fileConfig: FileConfigModel? = null
        val indexInt = index.toInt()
        val configs = state.getFileConfigs()
        // Index 0 and indexes past getTotalFileCount() get no config, and the later branches treat
        // null as meaning exactly that.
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
        // -1 marks the same indexes that get no config above.
        val currentItemThumbDuration = if (indexInt2 > state.getTotalFileCount() || indexInt2 == 0) {
            -1L
        } else {
            var currentItemCount = 0
            loop@ for (config in state.getFileConfigs()) {
                if (indexInt2 < state.getFileItemCount(config.getLabel2()) + currentItemCount) {
                    // Item offset within its file times the per-thumb span, plus startTime. With a
                    // span of 500000, two earlier items and startTime 1000000, this gives 2000000.
                    // It overwrites the durations summed below, so that sum is returned only when
                    // no config matches.
                    evaluatedDuration =
                        (indexInt2 - currentItemCount).toLong() * (TimelineViewModel.THUMB_WIDTH_DP * state.durationUs / state.timelineWidth).toLong() + config.startTime
                    break@loop
                }
                currentItemCount += state.getFileItemCount(config.getLabel2())
                evaluatedDuration += state.getFileDurationById(config.getLabel2())
            }
            evaluatedDuration
        }
        val cursorSelectionState = Lb.p_2.e(state.cursorSelectionState, composer)
        // Sends rows without a file down the placeholder path.
        if(fileConfig == null) {
            thumb.time = -1L
        }
        // Reload only when the stored time is more than 300000 away from the target or the file
        // differs, so small drifts keep the current frame.
        if (fileConfig != null && (abs(thumb.time - (currentItemThumbDuration - fileConfig.startTime + fileConfig.seekTime)) > 300000L || thumb.fileName != fileConfig.fileName)) {
            val totalThumbDuration = currentItemThumbDuration + fileConfig.seekTime - fileConfig.startTime
            // Clamped so a start before the seek point never gives a negative time.
            thumb.time = if (totalThumbDuration < 0) 0 else totalThumbDuration
            // Setting None makes the branch below request a new frame in this same pass.
            thumb.loadingState = LoadingState.None
            thumb.fileName = fileConfig.fileName
            thumb.fileUri = fileConfig.getDisplayPath()
        }

        // Only a null fileConfig sets -1, so the else branch always has a config and its !! never
        // throws.
        if (thumb.time == -1L) {
            composer.L(-792685257)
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
            // Index 0 draws the time label; other indexes with no config draw a blank 1×1 thumb.
            if (index.toInt() != 0) {
                composer.L(-856848050)
                timeline.itemRenderer.TimelineThumb(
                    image = ImageBitmap(1, 1),
                    offset = offsetValue,
                    composer = composer,
                )
                composer.F()
            } else {
                composer.L(-792416735)
                timeline.drawTimeLabel(offsetValue,
                    composer = composer,
                )
                composer.F()
            }
            composer.F()
        } else {
            composer.L(-792286132)
            if (thumb.loadingState == LoadingState.None) {
                if(indexInt>state.getTotalFileCount()){
                    fileLoader.viewModelScope.launch(block = BlackFrameStarter(thumb))
                }else{
                    fileLoader.requestTimelineFrame(thumb)
                }

            }
            timeline.itemRenderer.TimelineThumb(
                image = imageState.value as ImageBitmap?,
                offset = state.computeOffsetForIndex(index.toInt(), fileConfig!!.getLabel2()),
                cursorSelectionState = cursorSelectionState.value as CursorSelectionState?,
                composer = composer,
            )
            composer.F()
        }
        composer.F()
        return Unit
    }
}
