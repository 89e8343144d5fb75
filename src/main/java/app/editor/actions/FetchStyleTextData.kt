/*
 * Loads the styled-text list from a cached copy or from the server and hands it to the
 * TextViewModel. run builds the URL and fetches on the IO dispatcher, then stores the list on the
 * main dispatcher. FetchAssetWithFallback reports progress through PublishLoadingState, which sets
 * stylesLoadingState to loading, success, failed or unknown. StoreStyleTexts replaces styleList
 * and then calls initStyleText.
 */
package app.editor.actions

import androidx.lifecycle.viewModelScope
import app.Result
import app.asset.AssetViewModel
import app.factories.StyleTextModel
import androidx.compose.runtime.snapshots.SnapshotStateList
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

class FetchStyleTextData(
    private val viewModel: TextViewModel
) {
    /**
     * A null or empty result skips StoreStyleTexts, so styleList keeps its previous contents.
     */
    suspend fun run() {
        val assetViewModel = AssetViewModel()
        // The asset type's urlExtenstion doubles as the preference key for the cached response
        // body.
        val url = viewModel.textStateHolder.urlBuilder.buildUrl(AssetType.STYLED_TEXT)
        val type = AssetType.STYLED_TEXT.urlExtenstion
        val list = withContext(Dispatchers.IO) {
            FetchAssetWithFallback(
                assetViewModel, type, url, viewModel
            ).fetch()
        }
        if (list?.isNotEmpty() == true) {
            withContext(Dispatchers.Main) {
                StoreStyleTexts(viewModel, list).run()
            }
        }
    }


    class StoreStyleTexts(
        private val viewModel: TextViewModel,
        private val styleTexts: List<StyleTextModel>,
    ) {
        suspend fun run() {
            // Copying into a SnapshotStateList lets Compose observe later changes to styleList;
            // initStyleText runs only after the new list is assigned.
            val list = SnapshotStateList<StyleTextModel>()
            styleTexts.toCollection(list)
            viewModel.styleList = list
            viewModel.initStyleText()
        }
    }

    class PublishLoadingState(
        private val viewModel: TextViewModel,
        private val state: LoadingState
    ) {
        fun run() {
            viewModel.stylesLoadingState.setValue(state)
        }
    }

    // Returns the cached list if it decodes, otherwise downloads it (caching the body);
    // a new attempt is made only after a bad token has been refreshed.
    class FetchAssetWithFallback(
        private val assetViewModel: AssetViewModel,
        private val cacheKey: String?,
        private val url: String,
        private val viewModel: TextViewModel
    ) {
        suspend fun fetch(): List<StyleTextModel>? {
            val fileManager = assetViewModel.fileHelper
            val config = assetViewModel.assetRepository
            // State changes are launched on viewModelScope, not set directly, because fetch runs
            // on Dispatchers.IO; these launches are not awaited before fetch returns.
            viewModel.viewModelScope.launch {
                PublishLoadingState(viewModel, LoadingState.loading).run()
            }

            // Each pass is one attempt, and only a successful token refresh reaches the next pass.
            // So maxRetryCount counts attempts, and zero publishes failed without
            // trying.
            repeat(config.maxRetryCount) {
                if (cacheKey != null) {
                    val data = fileManager.getPrefString(cacheKey)
                    // A cached body that fails to decode is deleted and the same pass goes on to
                    // download, so one bad cache entry does not use up a retry.
                    if (data != null) {
                        try {
                            val cached = config.scope.decodeFromString<List<StyleTextModel>>(data)
                            viewModel.viewModelScope.launch {
                                PublishLoadingState(viewModel, LoadingState.success).run()
                            }
                            return cached
                        } catch (e: Exception) {
                            fileManager.removePref(cacheKey)
                        }
                    }
                }
                // The token is read again on every pass, so a pass after a successful refresh
                // sends the new token.
                val token = config.fileHelper.getToken()
                val result: Result<StyleTextModel> = try {
                    val response = config.httpClient.get(url) {
                        headers {
                            append("Authorization", "Token $token")
                        }
                    }
                    if (response.status.isSuccess()) {
                        if (cacheKey != null) {
                            // The raw text is stored under cacheKey, which is the string that
                            // getPrefString returns and that is decoded on a later call.
                            val text = response.bodyAsText()
                            config.fileHelper.putPrefString(text, cacheKey)
                        }
                        Result.AssetFetchSuccess(response.body<ArrayList<StyleTextModel>>())
                    } else if (response.status.value == 401) {
                        Result.AssetFetchError(NetworkError.BadToken)
                    } else {
                        Result.AssetFetchError(NetworkError.ServerError)
                    }
                } catch (e: Exception) {
                    Result.AssetFetchError(NetworkError.TransportError)
                }
                when (result) {
                    is Result.AssetFetchSuccess -> {
                        viewModel.viewModelScope.launch {
                            PublishLoadingState(viewModel, LoadingState.success).run()
                        }
                        return result.list
                    }
                    is Result.AssetFetchError -> when (result.error) {
                        // The branch returns only when startAuthentication gives null; a non-null
                        // result ends this pass without a return, so the loop makes another
                        // attempt.
                        NetworkError.BadToken -> {
                            if (config.startAuthentication() == null) {
                                viewModel.viewModelScope.launch {
                                    PublishLoadingState(viewModel, LoadingState.failed).run()
                                }
                                return null
                            }
                        }
                        // A server error publishes unknown rather than failed and does not retry.
                        NetworkError.ServerError -> {
                            viewModel.viewModelScope.launch {
                                PublishLoadingState(viewModel, LoadingState.unknown).run()
                            }
                            return null
                        }
                        else -> {
                            viewModel.viewModelScope.launch {
                                PublishLoadingState(viewModel, LoadingState.failed).run()
                            }
                            return null
                        }
                    }
                }
            }
            // This point is reached only when every pass ended in a successful refresh or the
            // count was zero; with maxRetryCount 2, two 401 responses each followed by a good
            // refresh arrive here and publish failed.
            viewModel.viewModelScope.launch {
                PublishLoadingState(viewModel, LoadingState.failed).run()
            }
            return null
        }
    }
}
