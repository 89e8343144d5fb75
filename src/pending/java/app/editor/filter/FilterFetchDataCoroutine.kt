/*
 * Runs the filter-list fetch on Dispatchers.Default, using the view model's filterRenderer as the
 * asset source. Then, on the main dispatcher, it copies a non-null, non-empty result into a
 * mutable list and launches InitFilterListStep with it.
 */
package app.editor.filter

import androidx.lifecycle.viewModelScope
import com.draranor.editor.data.apiModels.filter.FilterListModel
import com.draranor.editor.data.enums.AssetType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class FilterFetchDataCoroutine(
    private val viewModel: FilterViewModel,
) {

    internal suspend fun invokeSuspend() {
        val assetViewModel = viewModel.filterRenderer
        val assetUrl = viewModel.analytics.appMode.buildUrl(AssetType.FILTER)
        val urlExtension = AssetType.FILTER.getUrlExtenstion()
        // Loading state is set inside AssetFetchCoroutine, so a null result needs no handling
        // here.
        val data = withContext(Dispatchers.Default) {
            AssetFetchCoroutine(
                assetViewModel = assetViewModel,
                urlExtension = urlExtension,
                assetUrl = assetUrl,
                viewModel = viewModel
            ).invokeSuspend()
        }
        if (data != null) {
            withContext(Dispatchers.Main) {
                val listData = mutableListOf<FilterListModel>()
                data.toCollection(listData)
                // An empty list from the cache or the server still reports success, but it starts
                // no InitFilterListStep.
                if (listData.isNotEmpty()) {
                    viewModel.viewModelScope.launch(Dispatchers.Main) {
                        InitFilterListStep(viewModel, listData).invokeSuspend()
                    }
                }
            }
        }
    }

}
