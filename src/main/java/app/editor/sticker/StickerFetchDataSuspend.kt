/*
 * Loads the sticker category list for a view model. A cached copy or a network request is read on
 * the IO dispatcher, and a non-null result is then stored on the main dispatcher, which also
 * selects the first category. Loading state is written to the view model throughout: loading
 * first, then success, failed or unknown. The fetcher, saver and state writer are private helpers,
 * and only this entry point creates them.
 */
package app.editor.sticker

import androidx.lifecycle.viewModelScope
import com.draranor.editor.data.enums.AssetType
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.NetworkError
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import app.Result as NetworkResult
import app.repository.NetworkManager as AssetRepository
import state.StickerListModel

internal class StickerFetchDataSuspend(private val viewModel: StickerViewModel) {
    suspend operator fun invoke() {

        // Yields null on every failure path, after the fetcher has already recorded that failure
        // in the loading state.
        val fileList = withContext(Dispatchers.IO){
            StickerFetchAssetSuspend(
                viewModel.assetRepository,
                viewModel.apiConfig.urlBuilder.buildUrl(AssetType.STICKER),
                AssetType.STICKER.urlExtenstion, viewModel
            ).invoke()
        }
        if (fileList != null) {
            withContext(Dispatchers.Main) {
                (StickerSaveListAction(
                    viewModel,
                    fileList
                )).invoke()
            }

        }

    }

    private class StickerFetchAssetSuspend(
        private val repository: AssetRepository,
        private val url: String,
        private val cacheKey: String?,
        private val viewModel: StickerViewModel
    ) {
        // Serves a cached list when it can be parsed; otherwise requests it,
        // refreshing the token and retrying when the server rejects it.
        suspend operator fun invoke(): List<StickerListModel>? {
            updateLoadingState(LoadingState.loading)
            // Counts only token refreshes that succeeded; server and transport errors return
            // before it changes. With maxRetryCount 2, two 401 responses, each followed by a
            // successful refresh, raise it to 2, and the third pass breaks out as failed.
            var retryCount = 0
            while (true) {
                val networkClient = repository
                val cache = repository.fileHelper
                // Checked before the cache, so a maxRetryCount of 0 or less reports failure
                // without reading the cache or the network.
                if (retryCount >= networkClient.maxRetryCount) {
                    break
                }
                if (cacheKey != null) {
                    val cached = cache.getPrefString(cacheKey)
                    if (cached != null) {
                        try {
                            val list = networkClient.scope.decodeFromString(
                                ListSerializer(StickerListModel.serializer()),
                                cached
                            )
                            updateLoadingState(LoadingState.success)
                            return list
                        } catch (e: Exception) {
                            // An unreadable cached list is dropped, so the request below replaces
                            // it instead of failing on it again.
                            cache.removePref(cacheKey)
                        }
                    }
                }
                // Read afresh on each pass, so a retry uses whatever getToken returns after the
                // refresh.
                val token = networkClient.fileHelper.getToken()
                val result: NetworkResult<StickerListModel> = try {
                    val response = networkClient.httpClient.get(url) {
                        headers {
                            append("Authorization", "Token $token")
                        }
                    }
                    if (response.status.isSuccess()) {
                        if (cacheKey != null) {
                            val preferences = networkClient.fileHelper
                            // The raw text goes to the cache before the typed body is decoded, so
                            // a decode failure below still leaves it cached.
                            preferences.putPrefString(response.bodyAsText(), cacheKey)
                        }
                        NetworkResult.AssetFetchSuccess(response.body<ArrayList<StickerListModel>>())
                    } else if (response.status.value == 401) {
                        NetworkResult.AssetFetchError(NetworkError.BadToken)
                    } else {
                        NetworkResult.AssetFetchError(NetworkError.ServerError)
                    }
                } catch (e: Exception) {
                    // Any exception from the request, the cache write or the decoding lands here
                    // and ends the fetch as failed, with no retry.
                    NetworkResult.AssetFetchError(NetworkError.TransportError)
                }
                when (result) {
                    is NetworkResult.AssetFetchSuccess -> {
                        updateLoadingState(LoadingState.success)
                        return result.list
                    }
                    is NetworkResult.AssetFetchError -> when (result.error) {
                        NetworkError.BadToken -> {
                            // A null from startAuthentication ends the fetch; any other result
                            // allows another pass, which checks the cache again first.
                            if (repository.startAuthentication() == null) {
                                updateLoadingState(LoadingState.failed)
                                return null
                            }
                            retryCount++
                        }
                        NetworkError.ServerError -> {
                            // Error statuses other than 401 report unknown instead of failed and
                            // are not retried.
                            updateLoadingState(LoadingState.unknown)
                            return null
                        }
                        else -> {
                            updateLoadingState(LoadingState.failed)
                            return null
                        }
                    }
                }
            }
            updateLoadingState(LoadingState.failed)
            return null
        }

        private fun updateLoadingState(loadingState: LoadingState) {
            // Launched on the view model's scope, so the write runs there as its own coroutine
            // instead of inline on the IO caller.
            viewModel.viewModelScope.launch {
                StickerLoadingStateAction(viewModel, loadingState).invoke()
            }
        }
    }

    private class StickerSaveListAction(
        private val viewModel: StickerViewModel,
        private val fileList: List<StickerListModel>
    ) {
        suspend operator fun invoke() {
            // Copying into a fresh ArrayList gives the state a new list instance, not the one
            // passed in.
            val newList = arrayListOf<StickerListModel>()
            @Suppress("ConvertArgumentToSet")
            newList.addAll(fileList)
            viewModel.stickerList.value = newList
            // An empty list selects no category here, after the empty list has
            // already been stored.
            newList.firstOrNull()?.let { viewModel.selectCategory(it) }
        }
    }

    private class StickerLoadingStateAction(
        private val viewModel: StickerViewModel,
        private val loadingState: LoadingState
    ) {
        suspend operator fun invoke() {
            viewModel.loadingState.value = loadingState
        }
    }
}
