/*
 * Produces the effect category list, either from a preference string cached under extension or
 * from an authenticated GET to url. run drives a bounded loop: each pass tries the cache first,
 * then the network. handleResponse turns the HTTP status into a Result, which run maps to a return
 * value and a LoadingState. Only a 401 followed by a successful re-authentication starts another
 * pass.
 */
package app.timeline.effects

import androidx.lifecycle.viewModelScope
import app.Result
import app.asset.AssetViewModel
import app.loader.EffectsListModel
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import app.repository.NetworkManager
import app.storage.FileManager
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.NetworkError
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer

/**
 * Fetches asset JSON lists from a remote endpoint, re-authenticating and
 * retrying on token-expired responses up to [NetworkManager.maxRetryCount]
 * attempts.
 * Serves a locally cached copy (keyed by [extension]) when available and
 * caches fresh responses under the same key.
 *
 * Call [run] from a background (IO) coroutine context. Loading-state observers
 * are updated on the view model's viewModelScope.
 */
class FetchAssetCoroutine(
    private val assetViewModel: AssetViewModel,
    private val extension: String?,
    private val url: String,
    private val viewModel: EffectSelectionViewModel
) {

    /**
     * Cache reads and removals go through fileHelper, while the token and cache writes go through
     * network.fileHelper.
     */
    private val network: NetworkManager = assetViewModel.assetRepository
    private val fileHelper: FileManager = assetViewModel.fileHelper

    suspend fun run(): List<EffectsListModel>? {
        setLoadingState(LoadingState.loading)

        // attempt advances only after a 401 whose re-authentication succeeded; with maxRetryCount
        // 3, three such rounds in a row end in failed and null, and a count of 0 skips the loop
        // entirely.
        var attempt = 0
        while (attempt < network.maxRetryCount) {
            // Serve from local cache when available
            if (extension != null) {
                fileHelper.getPrefString(extension)?.let { cached ->
                    runCatching {
                        val list = network.scope.decodeFromString(
                            ListSerializer(EffectsListModel.serializer()),
                            cached
                        )
                        setLoadingState(LoadingState.success)
                        // runCatching is inline, so this returns from run itself; a decode
                        // exception instead reaches onFailure, which drops the entry and falls
                        // through to the network.
                        return list
                    }.onFailure {
                        // Stale/corrupt cache — remove and re-fetch
                        fileHelper.removePref(extension)
                    }
                }
            }

            // Fire a fresh network request
            val token = network.fileHelper.getToken()
            // Any exception from the request or from handleResponse, including body decoding,
            // becomes TransportError, which the else branch reports as failed.
            val fetchResult = runCatching {
                val response = network.httpClient.get(url) {
                    headers { append("Authorization", "Token $token") }
                }
                handleResponse(response)
            }.getOrElse { Result.AssetFetchError(NetworkError.TransportError) }

            when (fetchResult) {
                is Result.AssetFetchError -> when (fetchResult.error) {
                    // Non-401 error statuses stop at once with state unknown rather than failed,
                    // and are never retried.
                    NetworkError.ServerError -> {
                        setLoadingState(LoadingState.unknown)
                        return null
                    }
                    NetworkError.BadToken -> {
                        // Re-authenticate and retry with the next attempt
                        network.startAuthentication() ?: run {
                            setLoadingState(LoadingState.failed)
                            return null
                        }
                    }
                    else -> {
                        setLoadingState(LoadingState.failed)
                        return null
                    }
                }
                is Result.AssetFetchSuccess -> {
                    setLoadingState(LoadingState.success)
                    return fetchResult.list
                }
            }
            attempt++
        }

        // Exhausted all retries
        setLoadingState(LoadingState.failed)
        return null
    }

    private suspend fun handleResponse(response: HttpResponse): Result<EffectsListModel> {
        if (!response.status.isSuccess()) {
            return if (response.status.value == 401) {
                Result.AssetFetchError(NetworkError.BadToken)
            } else {
                Result.AssetFetchError(NetworkError.ServerError)
            }
        }

        // The raw body is cached before it is decoded, so a body that fails to decode stays stored
        // until a later cache read fails on it and removes it.
        if (extension != null) {
            val body = response.bodyAsText()
            network.fileHelper.putPrefString(body, extension)
        }

        val ziplist: ArrayList<EffectsListModel> = response.body()
        return Result.AssetFetchSuccess(ziplist)
    }

    /**
     * The state change is launched on viewModelScope rather than applied inline, so observers may
     * see it after run has already returned.
     */
    private fun setLoadingState(state: LoadingState) {
        viewModel.viewModelScope.launch {
            LoadingStateCoroutine(viewModel, state).run()
        }
    }
}
