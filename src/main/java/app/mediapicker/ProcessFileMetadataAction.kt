/*
 * Fills in native metadata for the files one after another, each on the IO dispatcher, and returns
 * the same list with its items updated in place.
 */
package app.mediapicker

import file.models.VideoFileModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProcessFileMetadataAction(
    private val files: ArrayList<VideoFileModel>,
    private val viewModel: MediaPickerViewModel
) {

    suspend fun run(): ArrayList<VideoFileModel> {
        files.forEach {
            withContext(Dispatchers.IO) {
                PopulateMetaDataAction(it).run()
            }
        }
        return files
    }
}
