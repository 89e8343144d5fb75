/*
 * Puts each item into validFiles when resolveFilePath returns zero, and otherwise into
 * invalidFiles.
 */
package app.mediapicker

import app.timeline.TitledItem

suspend fun MediaPickerViewModel.filterFileModelList(fileModels: List<TitledItem>) {
    fileModels.onEach {
        if (MediaPickerViewModel.resolveFilePath(this, it) == 0) validFiles.add(it)
        else invalidFiles.add(it)
    }
}
