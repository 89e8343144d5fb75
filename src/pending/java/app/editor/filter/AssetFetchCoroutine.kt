/*
 * Loads the filter list, first from a cached preference string and otherwise over HTTP with the
 * stored token, and returns the parsed list or null. Each pass of the retry loop tries the cache
 * and then the network. It turns the response into a Result that decides whether to return,
 * refresh the token and loop, or give up. Each exit also launches a LoadingStateUpdater on the
 * view model's scope: loading on entry, then success, failed or unknown. The cache is keyed by
 * urlExtension and is both read and written here.
 */
package app.editor.filter

import androidx.lifecycle.viewModelScope
import com.draranor.editor.data.apiModels.filter.FilterListModel
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.NetworkError
import app.Result
import app.asset.AssetViewModel
import app.storage.FileManager
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.serializer

internal class AssetFetchCoroutine(
    private val assetViewModel: AssetViewModel,
    private val urlExtension: String?,
    private val assetUrl: String,
    private val viewModel: FilterViewModel,

    ) {
    internal suspend fun invokeSuspend(): List<FilterListModel>? {
        // State updates are launched, not awaited, so when this runs off the main thread the new
        // state may be applied after the method has already returned.
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            LoadingStateUpdater(
                viewModel = viewModel,
                state = LoadingState.loading
            ).invokeSuspend()
        }
        assetViewModel.repository.run {
            // Only a 401 followed by a successful token refresh loops again, so maxRetryCount
            // caps those retries. Every other outcome returns.
            for (i in 0 until maxRetryCount) {
                if (urlExtension != null) {
                    val asset = FileManager.getPrefString(urlExtension)
                    if (asset != null) {
                        try {
                            // A cached string that fails to decode is deleted in the catch, and
                            // control falls through to the network request in the same pass.
                            val fromCache = json.decodeFromString(
                                serializer<List<FilterListModel>>(),
                                asset
                            )
                            viewModel.viewModelScope.launch(Dispatchers.Main) {
                                LoadingStateUpdater(
                                    viewModel = viewModel,
                                    state = LoadingState.success
                                ).invokeSuspend()
                            }
                            return fromCache
                        } catch (e: Exception) {
                            FileManager.removePref(urlExtension)
                        }
                    }
                }
                // The token is read again on every pass, so a pass that follows a token refresh
                // sends whatever token is stored at that moment.
                val token = FileManager.getToken()
                val result = try {
                    val response = httpClient.get(assetUrl) {
                        headers {
                            append("Authorization", "Token $token")
                        }
                    }
                    if (response.status.isSuccess()) {
                        // cache the raw response for the next fetch
                        if (urlExtension != null) {
                            // The raw text is saved before the body is deserialized below, and an
                            // exception from either step is caught and reported as TransportError.
                            FileManager.putPrefString(response.bodyAsText(), urlExtension)
                        }
                        Result.AssetFetchSuccess(response.body<List<FilterListModel>>())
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
                        viewModel.viewModelScope.launch(Dispatchers.Main) {
                            LoadingStateUpdater(
                                viewModel = viewModel,
                                state = LoadingState.success
                            ).invokeSuspend()
                        }
                        return result.response
                    }

                    is Result.AssetFetchError -> {
                        when (result.error) {
                            // When tokenWorker returns non-null, this branch ends without
                            // returning, so the loop starts its next pass; a null result stops
                            // here with failed.
                            NetworkError.BadToken -> {
                                // refresh the token, then retry
                                if (tokenWorker() == null) {
                                    viewModel.viewModelScope.launch(Dispatchers.Main) {
                                        LoadingStateUpdater(
                                            viewModel = viewModel,
                                            state = LoadingState.failed
                                        ).invokeSuspend()
                                    }
                                    return null
                                }
                            }

                            // Non-401 HTTP failures report unknown rather than failed, and they
                            // are not retried.
                            NetworkError.ServerError -> {
                                viewModel.viewModelScope.launch(Dispatchers.Main) {
                                    LoadingStateUpdater(
                                        viewModel = viewModel,
                                        state = LoadingState.unknown
                                    ).invokeSuspend()
                                }
                                return null
                            }

                            else -> {
                                // TransportError lands here and is reported as failed without a
                                // retry, even when passes remain.
                                viewModel.viewModelScope.launch(Dispatchers.Main) {
                                    LoadingStateUpdater(
                                        viewModel = viewModel,
                                        state = LoadingState.failed
                                    ).invokeSuspend()
                                }
                                return null
                            }
                        }
                    }
                }

            }
        }
        //failed all attempts
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            // This is reached only when every pass ended with a successful refresh after a 401.
            // For example, three 401 responses in a row with maxRetryCount 3 end here. It is also
            // reached at once if maxRetryCount is zero or less.
            LoadingStateUpdater(
                viewModel = viewModel,
                state = LoadingState.failed
            ).invokeSuspend()
        }
        return null

    }

}
