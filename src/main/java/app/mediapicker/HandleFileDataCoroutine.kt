/*
 * Resets both lists, sorts the items on the IO dispatcher, then shows the error dialog if any item
 * failed, or otherwise continues with retrieval.
 */
package app.mediapicker

import app.timeline.TitledItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MediaPickerViewModel.handleFileData(fileModels: List<TitledItem>) {
    validFiles.clear()
    invalidFiles.clear()
    withContext(Dispatchers.IO) {
        filterFileModelList(fileModels)
    }
    if (invalidFiles.isNotEmpty()) toggleFileOpenErrorDialogVisibility(true)
    else proceedFileRetrieval()
}
