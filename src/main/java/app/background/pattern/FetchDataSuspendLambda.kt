/*
 * Loads the background pattern list for the view model, preferring a cached JSON copy and
 * otherwise fetching it over HTTP with a token header. The work runs on the IO dispatcher inside a
 * bounded retry loop, while loading-state changes are posted through launches on viewModelScope. A
 * successful fetch stores the raw response text under the asset type's cache key. When a list
 * comes back, a Main-dispatcher step publishes the pattern names, keeps or picks a selection and
 * applies it.
 */
package app.background.pattern

import androidx.lifecycle.viewModelScope
import app.Result
import com.draranor.editor.data.apiModels.background.BackgroundListModel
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

/**
 * Covers the unchecked cast of result.list to List<BackgroundListModel> further down.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun BackgroundPatternViewModel.fetchData() {
    val repository = assetViewModel
    val assetType = AssetType.BACKGROUND
    val urlAddition = converter.urlBuilder.buildUrl(assetType)
    val cacheKey = assetType.urlExtenstion
    // Stays null on every failure path, and then the UI step below is skipped entirely.
    val data: List<BackgroundListModel>? = withContext(Dispatchers.IO) {
        // State changes are launched on viewModelScope rather than written directly from the IO
        // thread.
        viewModelScope.launch {
            loadingState.value = LoadingState.loading
        }
        var attempt = 0
        while (true) {
            val mlc = repository.assetRepository
            val fileHelper = repository.fileHelper
            // Only a rejected token whose renewal succeeds reaches attempt++, so this limit counts
            // token renewals; with maxRetryCount 3 and a token rejected every time, three requests
            // are made before the state becomes failed.
            if (attempt >= mlc.maxRetryCount) break
            // Read assets saved in cache for the requested asset type.
            if (cacheKey != null) {
                val storedString = fileHelper.getPrefString(cacheKey)
                if (storedString != null) {
                    try {
                        val stored = mlc.scope.decodeFromString(
                            ListSerializer(BackgroundListModel.serializer()),
                            storedString,
                        )
                        viewModelScope.launch {
                            loadingState.value = LoadingState.success
                        }
                        return@withContext stored
                    } catch (e: Exception) {
                        // A cache entry that fails to decode is removed, so this pass falls
                        // through to the network request.
                        fileHelper.removePref(cacheKey)
                    }
                }
            }

            val token = mlc.fileHelper.getToken()
            val result = try {
                val response = mlc.httpClient.get(urlAddition) {
                    headers {
                        append("Authorization", "Token $token")
                    }
                }
                if (response.status.isSuccess()) {
                    if (cacheKey != null) {
                        val saved = response.bodyAsText(Charsets.UTF_8)
                        // The raw body text is saved, so the next call can return early from the
                        // cache branch above.
                        mlc.fileHelper.putPrefString(saved, cacheKey)
                    }
                    Result.AssetFetchSuccess(ArrayList(response.body<List<BackgroundListModel>>()))
                } else {
                    // Only status 401 counts as a token problem; any other non-success status
                    // becomes ServerError and ends with the unknown state.
                    val badToken = response.status.value == 401
                    if (badToken) {
                        Result.AssetFetchError(NetworkError.BadToken)
                    } else {
                        Result.AssetFetchError(NetworkError.ServerError)
                    }
                }
            } catch (e: Exception) {
                // Any exception during the request or decoding becomes TransportError, which ends
                // without a retry through the else branch.
                Result.AssetFetchError(NetworkError.TransportError)
            }

            when (result) {
                is Result.AssetFetchSuccess -> {
                    viewModelScope.launch {
                        loadingState.value = LoadingState.success
                    }
                    return@withContext result.list as List<BackgroundListModel>
                }
                is Result.AssetFetchError -> when (result.error) {
                    NetworkError.BadToken -> {
                        // A rejected token is renewed and the request is tried again.
                        if (repository.assetRepository.startAuthentication() == null) {
                            viewModelScope.launch {
                                loadingState.value = LoadingState.failed
                            }
                            return@withContext null
                        }
                    }
                    NetworkError.ServerError -> {
                        viewModelScope.launch {
                            loadingState.value = LoadingState.unknown
                        }
                        return@withContext null
                    }
                    else -> {
                        viewModelScope.launch {
                            loadingState.value = LoadingState.failed
                        }
                        return@withContext null
                    }
                }
            }
            attempt++
        }
        viewModelScope.launch {
            loadingState.value = LoadingState.failed
        }
        null
    }
    if (data != null) {
        withContext(Dispatchers.Main) {
            // Post remote assets to the UI ViewModel.
            val copied = ArrayList(data)
            // An empty list leaves patterns, assets and the selection unchanged, yet the state is
            // still set to success.
            if (copied.isNotEmpty()) {
                patterns = copied
                assets.value = copied
                    .map { it.name }
                var sel = selectedName.value
                // An empty name means nothing is selected yet, so for names ["A", "B"] the
                // selection becomes "A"; a non-empty name is kept as it is.
                if (sel == "") {
                    sel = copied[0].name
                }
                selectedName.value = sel
                updateBackgroundPattern(sel)
            }
            loadingState.value = LoadingState.success
        }
    }
}
