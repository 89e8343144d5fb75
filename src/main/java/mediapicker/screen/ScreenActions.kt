package mediapicker.screen

import app.timeline.TitledItem
import file.models.AudioFileModel
import file.models.ImageFileModel
import file.models.VideoFileModel
import mediapicker.model.AudioModel
import mediapicker.model.ImageModel
import mediapicker.model.MediaItem
import java.util.UUID

/**
 * What the picker screen reports to its host: selection changes, the picked list (as file models,
 * each with a new uuid) and leaving the screen.
 */
class ScreenActions(private val state: ScreenState) {

    fun onSelectionChanged(items: List<MediaItem>) = state.selectionCallback(items)

    fun onDone(items: List<MediaItem>) {
        state.mediaListHandler(items.map { it.toFileModel() })
    }

    fun onBack() = state.onExitScreen()

    private fun MediaItem.toFileModel(): TitledItem {
        val uuid = UUID.randomUUID().toString()
        return when (this) {
            is ImageModel -> ImageFileModel(uuid, title, uri, uri, size)
            // the store gives milliseconds; the editor counts microseconds (as the sound sheet scales them)
            is AudioModel -> AudioFileModel(uuid, title, size, uri, uri, duration * 1000)
            else -> VideoFileModel(uuid, title, uri, uri, size)
        }
    }
}
