/*
 * Re-sorts the shown folders after a sort mode change, using an empty list when the last posted
 * state is not a success.
 */
package app.ui.main

import com.brarazo.mediapicker.domain.common.ResultData
import mediapicker.model.FolderModel

suspend inline fun updateSortModeCoroutine(viewModel: FolderListViewModel) {
    val data = if (viewModel.folders.value is ResultData.Success) (viewModel.folders.value as ResultData.Success<List<FolderModel>>).data else emptyList()
    viewModel.sortFolders(data)
}
