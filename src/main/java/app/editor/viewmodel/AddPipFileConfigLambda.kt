/*
 * Builds a picture-in-picture clip config for the given video and adds it to the editor state.
 * Duration, rotation and dimensions are probed on the IO dispatcher, and the stored width and
 * height are swapped for quarter-turn rotations. The new model goes into the repository's PiP list
 * after resolveOverlaps runs against it. A FileModelUpdated operation is then queued so the next
 * snapshot carries the file models, and playback seeks to the start.
 */
package app.editor.viewmodel

import app.editor.model.FileConfigModel
import app.editor.timeline.resolveOverlaps
import app.storage.FileManager
import com.draranor.editor.data.enums.ConfigOperations
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.interfaces.FeatureTimelineModel
import file.models.VideoFileModel
import iplayer.FileDimensionTask
import iplayer.FileDurationTask
import iplayer.FileRotationTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import viewmodel.EditorViewModel

class AddPipFileConfigLambda(private val fileInfo: VideoFileModel, private val viewModel: EditorViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val player = viewModel.editorNotifier
        val folderName = fileInfo.uuid
        val fileUri = fileInfo.fileUri
        FileConfigModel().apply {
            featureTimelineType = FeatureTimelineType.Pip
            // Throws if the video has no URI, before any probing starts.
            this.fileUri = fileUri!!
            compressedUri = fileInfo.compressedUri
            setName(folderName)
            // File probing runs on the IO dispatcher
            duration = withContext(Dispatchers.IO) { FileDurationTask(player, folderName).run() }
            rotation = withContext(Dispatchers.IO) { FileRotationTask(player, folderName).run() }
            fileName = FileManager.getFileNameFromUri(fileUri)
            val (w, h) = withContext(Dispatchers.IO) { FileDimensionTask(player, folderName).run() as Pair<Int, Int> }
            // Stores display-oriented size: a 1920x1080 file at rotation 90 is stored as 1080 wide
            // by 1920 high.
            if (rotation == 90.0f || rotation == 270.0f) {
                fileWidth = h
                fileHeight = w
            } else {
                fileWidth = w
                fileHeight = h
            }
            // The clip spans the whole file, from 0 to its probed duration.
            startTime = 0
            endTime = duration
            // The cast does not copy, so the repository's own list is changed in place and then
            // assigned back.
            val pipModels =
                viewModel.fileModelRepository.state.pipConfigModels as ArrayList<FeatureTimelineModel>
            // Runs against the existing PiP models before the new one is appended.
            resolveOverlaps(this, pipModels)
            pipModels.add(this)
            viewModel.fileModelRepository.addDefaultFeatures(this)
            viewModel.fileModelRepository.state.apply {
                pipConfigModels = pipModels as ArrayList<FileConfigModel>
                addOperation(ConfigOperations.FileModelUpdated)
            }
            viewModel.seekTo(0L)
        }
    }
}
