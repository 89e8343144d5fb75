package app.editor.fileediting

import adjustment.AudioFileDraftModel
import app.editor.model.FileConfigModel
import com.draranor.editor.data.enums.EditorViewDialogType
import file.models.AudioFileModel
import java.io.File
import java.util.UUID
import ui.listener.ViewListener

/**
 * Follows the extraction of a clip's sound into audioPath. The editor's progress dialog shows
 * until the end; a failure opens the failure dialog. On onClear the MP3 becomes an audio track
 * under the clip's time span and the clip's own sound is marked extracted.
 */
class AudioExtractionCallback(
    private val viewModel: EditOptionsViewModel,
    private val audioFileName: String,
    private val audioPath: String,
    private val selectedElement: FileConfigModel
) : ViewListener {
    override fun onStart() {
        viewModel.listener.toggleDialog(EditorViewDialogType.AUDIO_EXTRACTION_ON_PROGRESS, true)
    }

    override fun onProgress(value: Float) {}

    override fun onSearch() {
        viewModel.listener.toggleDialog(EditorViewDialogType.AUDIO_EXTRACTION_ON_PROGRESS, false)
        viewModel.listener.toggleDialog(EditorViewDialogType.AUDIO_EXTRACTION_FAILED, true)
    }

    override fun onCancel() {
        viewModel.listener.toggleDialog(EditorViewDialogType.AUDIO_EXTRACTION_ON_PROGRESS, false)
    }

    override fun onClear() {
        viewModel.listener.toggleDialog(EditorViewDialogType.AUDIO_EXTRACTION_ON_PROGRESS, false)
        val file = File(audioPath)
        val audio = AudioFileModel(
            UUID.randomUUID().toString(), audioFileName, file.length(), audioPath,
            audioPath, selectedElement.durationMs()
        )
        val track = AudioFileDraftModel(
            fileModel = audio,
            uuid = audio.uuid,
            startTime = selectedElement.startTime,
            endTime = selectedElement.endTime
        )
        val audioList = viewModel.getAudioList()
        audioList.add(track)
        viewModel.listener.addLayers(audioList)
        viewModel.listener.close()
        viewModel.refreshButtons()
    }
}
