/*
 * Inserts the picked videos into the editor's config list at an index chosen from the playhead,
 * then refreshes the editor on the main thread. A scan over the configs picks the index, and each
 * video is added on the main dispatcher at a rising index so the picked order is kept. The list is
 * then published, the player seeks to the first inserted clip's start, and selection and feature
 * view are reset.
 */
package app.editor.viewmodel

import app.AppSettings
import app.editor.model.FileConfigModel
import app.timeline.TitledItem
import com.draranor.editor.data.enums.EditorFeatureViewType
import file.models.VideoFileModel
import viewmodel.EditorViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Body of EditorViewModel.onPickedNewVideoFileConfigs: inserts the picked videos next to the
// config under the playhead, then refreshes the editor on the main thread.
suspend fun pickedVideoConfigsContinuation(
    viewModel: EditorViewModel,
    selectedFiles: List<TitledItem>
) {
    var configsHolder: ArrayList<FileConfigModel> = viewModel.getFileConfigs()
    // With no config under the playhead, insertion appends at the end, or at 0 for an empty list.
    var indexHolder = configsHolder.size
    val playheadPosition = viewModel.playheadPosition.value
    configsHolder.forEachIndexed { i, config ->
        val nextIndex = i + 1
        val start = config.startTime
        val end = config.endTime
        val midPoint = start + (end - start) / 2
        // Insert before the config when the playhead is in its first half, after it otherwise.
        if (playheadPosition in start until end) {
            // For start 0 and end 10 the midpoint is 5, so playhead 4 gives index i and 7 gives i
            // + 1; at 10 this config is skipped.
            if (midPoint >= playheadPosition) {
                indexHolder = i
            } else {
                indexHolder = nextIndex
            }
        }
    }
    // Keeps the first insertion index for the seek below.
    val targetIndex = indexHolder
    for (item in selectedFiles) {
        val videoFile = item as VideoFileModel
        withContext(Dispatchers.Main) {
            addVideoFileConfig(videoFile, viewModel, indexHolder)
        }
        // Places each next video right after the previous one.
        indexHolder += 1
    }
    withContext(Dispatchers.Main) {
        // Re-read, since the inserts changed the list.
        configsHolder = viewModel.getFileConfigs()
        viewModel.publishFileConfigList()
        val startTime = configsHolder[targetIndex].startTime
        viewModel.applyChangesToNative(
            SeekToAction(
                viewModel,
                startTime
            )
        )
        viewModel.restore()
        viewModel.selectCurrentElement(AppSettings.emptyData)
        viewModel.openFeature(EditorFeatureViewType.ALL)
    }
}
