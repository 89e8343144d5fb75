/*
 * For each picked file that has a compressed URI, deletes its config on the IO dispatcher, then
 * resolves its path through the view model and records the file as invalid when that returns a
 * nonzero status.
 */
package app.mediapicker

import app.timeline.TitledItem
import file.models.VideoFileModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OpenCompressedFilesAction(
    private val viewModel: MediaPickerViewModel,
    private val files: List<TitledItem>,
) {

    suspend fun run() {
        for (i in files) {
            // Every item must be a VideoFileModel, or this cast throws and ends the loop.
            val file = i as VideoFileModel
            if (file.compressedUri == null)
                continue
            withContext(Dispatchers.IO) {
                deleteConfig(i.subtitle)
            }
            val path = MediaPickerViewModel.resolveFilePath(viewModel, file)
            if (path != 0) {
                viewModel.invalidFiles.add(i)
            }
        }
    }
}
