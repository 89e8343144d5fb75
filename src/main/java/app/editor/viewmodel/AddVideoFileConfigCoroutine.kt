package app.editor.viewmodel

import app.editor.model.FileConfigModel
import app.storage.FileManager
import iplayer.FileDimensionTask
import iplayer.FileDurationTask
import iplayer.FileRotationTask
import viewmodel.EditorViewModel
import file.models.VideoFileModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun addVideoFileConfig(
    clip: VideoFileModel,
    viewModel: EditorViewModel,
    position: Int? = null,
) {
    val config = FileConfigModel()

    // Throws if the clip has no fileUri, before any config is added.
    val fileUri  = clip.fileUri!!
    val fileUuid = clip.uuid

    config.fileUri       = fileUri
    config.compressedUri = clip.compressedUri
    config.setName(fileUuid)

    val player = viewModel.editorNotifier

    // Query duration, rotation and dimensions one after another on the IO dispatcher
    config.duration        = withContext(Dispatchers.IO) { FileDurationTask(player, fileUuid).run() }
    config.rotation        = withContext(Dispatchers.IO) { FileRotationTask(player, fileUuid).run() }
    config.fileName        = FileManager.getFileNameFromUri(fileUri)

    val (decodedW, decodedH) = withContext(Dispatchers.IO) {
        FileDimensionTask(player, fileUuid).run() as Pair<Int, Int>
    }


    // Swap display dimensions for portrait (90°/270° rotated) videos
    if (config.rotation == 90F || config.rotation == 270F) {
        config.fileWidth  = decodedH
        config.fileHeight = decodedW
    } else {
        config.fileWidth  = decodedW
        config.fileHeight = decodedH
    }

    // Determine insertion index and start/end times
    val configs = viewModel.getFileConfigs()
    // A null position appends at the end. Any other position must lie in 0..size, or the lookup
    // and the insert below throw.
    val insertIndex: Int = position ?: configs.size
    if (insertIndex == 0) {
        config.startTime = 0L
        config.endTime   = config.duration
    } else {
        // The new clip starts where the clip before it ends, so the timeline has no gaps.
        val prev = configs[insertIndex - 1]
        config.startTime = prev.endTime
        // For example, if the previous clip ends at 5000 and the duration is 3000, this clip spans
        // 5000 to 8000.
        config.endTime   = config.startTime + config.duration
    }

    // Insert at the determined position
    val fileConfigs = viewModel.fileModelRepository.state.fileConfigModels
    // The default features are added only after the config is in the list.
    fileConfigs.add(insertIndex, config)
    viewModel.fileModelRepository.addDefaultFeatures(config)

    // Push updated list back to the state
    viewModel.fileModelRepository.state.updateFileConfigModels(fileConfigs)

    // Shift start/end times of all clips that come after the inserted clip
    for (i in (insertIndex + 1) until configs.size) {
        configs[i].startTime += config.duration
        configs[i].endTime  += config.duration
    }

    viewModel.seekTo(0)
}
