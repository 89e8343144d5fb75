package app.timeline.effects

import androidx.lifecycle.viewModelScope
import app.Result
import app.asset.AssetViewModel
import app.loader.EffectsListModel
import app.network.AssetRequest
import app.network.AssetResponse
import app.repository.NetworkManager
import app.storage.FileManager
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.NetworkError
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import net.gardarel.HttpMethod
import net.gardarel.RequestBuilder

/**
 * Fetches asset JSON lists from a remote endpoint, re-authenticating and
 * retrying on token-expired responses up to [NetworkManager.timeoutSeconds]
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

    private val network: NetworkManager = assetViewModel.assetRepository
    private val fileHelper: FileManager = assetViewModel.fileHelper

    suspend fun run(): List<EffectsListModel>? {
        setLoadingState(LoadingState.loading)

        var attempt = 0
        // Only a BadToken response followed by successful re-authentication reaches the next
        // attempt. Every other outcome returns inside the loop.
        while (attempt < network.timeoutSeconds) {
            // Serve from local cache when available
            if (extension != null) {
                // The cache is checked on every attempt before any request is sent.
                fileHelper.getPrefString(extension)?.let { cached ->
                    runCatching {
                        val list = network.scope.decodeFromString(
                            ListSerializer(EffectsListModel.serializer()),
                            cached
                        )
                        setLoadingState(LoadingState.success)
                        // runCatching and let are inline, so this returns from run directly.
                        return list
                    }.onFailure {
                        // Stale/corrupt cache — remove and re-fetch
                        fileHelper.removePref(extension)
                    }
                }
            }

            // Fire a fresh network request
            val token = network.config.getToken()
            // Any exception while building, executing or parsing becomes TransportError. That
            // takes the else branch, so it fails without a retry.
            val fetchResult = runCatching {
                val reqBuilder = RequestBuilder().apply {
                    url(this@FetchAssetCoroutine.url)
                    header("Authorization", "Token $token")
                    method(HttpMethod.GET)
                }
                val request = AssetRequest(reqBuilder, network.httpClient)
                val response = request.execute()
                handleResponse(response)
            }.getOrElse { Result.AssetFetchError(NetworkError.TransportError) }

            when (fetchResult) {
                is Result.AssetFetchError -> when (fetchResult.error) {
                    NetworkError.ServerError -> {
                        setLoadingState(LoadingState.unknown)
                        return null
                    }
                    // A non-null result from startAuthentication falls through to the next
                    // attempt, which reads the token again.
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
                    return fetchResult.data
                }
            }
            attempt++
        }

        // Exhausted all retries
        setLoadingState(LoadingState.failed)
        return null
    }

    private suspend fun handleResponse(response: AssetResponse): Result<List<EffectsListModel>> {
        if (!response.isSuccessful) {
            // Only 401 is treated as an expired token. Every other unsuccessful code becomes
            // ServerError, which stops with the unknown state.
            return if (response.rawResponse.code == 401) {
                Result.AssetFetchError(NetworkError.BadToken)
            } else {
                Result.AssetFetchError(NetworkError.ServerError)
            }
        }

        // The raw body is stored before it is parsed. A stored copy that later fails to decode is
        // removed at the top of run.
        if (extension != null) {
            val body = response.readString()
            network.config.putPrefString(body, extension)
        }

        val ziplist: List<EffectsListModel> = response.parser().parse()
        return Result.AssetFetchSuccess(ziplist)
    }

    private fun setLoadingState(state: LoadingState) {
        // This only launches the update, so the state may change after run has already returned.
        viewModel.viewModelScope.launch {
            LoadingStateCoroutine(viewModel, state).run()
        }
    }
}
