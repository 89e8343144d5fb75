/*
 * Loads the font catalogue for the text editor and hands it to the TextViewModel. The top-level
 * run builds the font URL and runs FetchAssetCoroutine on the Default dispatcher. That class tries
 * a cached response first, then the network, and publishes each loading state through
 * LoadingStateUpdater. A non-empty result is passed on the Main dispatcher to FontListUpdater,
 * which replaces the view model's font list and starts the font downloads. Loading-state updates
 * are launched in viewModelScope and not awaited, so they can land after the fetch has already
 * returned.
 */
package app.editor.actions

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import app.Result
import app.asset.AssetViewModel
import app.factories.FontAPIModel
import app.editor.text.FontModel
import app.repository.NetworkManager
import app.storage.FileManager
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
 * Reads its collaborators from the given view model on each run, so it keeps no state of its own
 * between calls.
 */
class FetchDataCoroutine(private val viewModel: TextViewModel) {

    /**
     * fetch the list of fonts from the Server
     */
    suspend fun run() {
        val assetDownloadManager = viewModel.fontDownloadManager
        val assetUrlBuilder = viewModel.textStateHolder.urlBuilder
        val assetType = AssetType.Font
        val remoteUrl = assetUrlBuilder.buildUrl(assetType)
        val fetchExtension = assetType.urlExtenstion
        // A null result means the fetch already posted a failed or unknown state, so nothing else
        // is done here.
        val fonts =
            withContext(Dispatchers.Default) {
                FetchAssetCoroutine(
                    assetViewModel = assetDownloadManager,
                    urlExtension = fetchExtension,
                    remoteUrl = remoteUrl,
                    viewModel = viewModel
                ).run()
            } ?: return
        // An empty list leaves the current fontList untouched and starts no downloads.
        if (fonts.isNotEmpty()) {
            withContext(Dispatchers.Main) {
                // update the list of [FontModel]
                FontListUpdater(viewModel = viewModel, fonts = fonts).run()
            }
        }
    }

    /**
     * Wraps a copy of each API model in a FontModel, keeping the input order.
     */
    class FontListUpdater(
        private val viewModel: TextViewModel,
        private val fonts: List<FontAPIModel>
    ) {
        suspend fun run() {
            val fontList = ArrayList<FontModel>(
                fonts.map { font ->
                    return@map FontModel(
                        font.copy()
                    )
                }
            )
            // Replaces the whole list rather than merging into it, so fonts from an earlier load
            // are dropped.
            viewModel.fontList = fontList.toCollection(SnapshotStateList<FontModel>())
            // Runs after the assignment above, so the downloads work on the new list.
            viewModel.downloadFonts()
        }
    }


    /**
     * Posts a state to fontsLoadingState; only the failed state also shows the error view.
     */
    class LoadingStateUpdater(
        private val viewModel: TextViewModel,
        private val state: LoadingState
    ) {
        fun run() {
            viewModel.fontsLoadingState.postValue(state)
            if (state == LoadingState.failed) viewModel.errorVisible.value = true
        }
    }


    /**
     * fetch the response from the Server with the [remoteUrl]
     */
    class FetchAssetCoroutine(
        private val assetViewModel: AssetViewModel,
        private val urlExtension: String?,
        private val remoteUrl: String,
        private val viewModel: TextViewModel
    ) {
        /**
         * Both lateinit fields are unset until initialize runs, so run must call it before any
         * other step.
         */
        private lateinit var assetRepository: NetworkManager
        private lateinit var fileHelper: FileManager
        /**
         * retry counts completed 401-and-refresh passes; the loop stops once it reaches
         * maxRetryCount.
         */
        private var retry = 0
        private var maxRetryCount = 0
        private fun initialize() {
            assetRepository = assetViewModel.assetRepository
            fileHelper = assetViewModel.fileHelper
            maxRetryCount = assetRepository.maxRetryCount
        }

        /**
         * Returns the decoded font list from the cache or the server, or null once a failed or
         * unknown state has been posted.
         */
        suspend fun run(): List<FontAPIModel>? {

            initialize()
            // Fire-and-forget launch: the loading state is posted while this function keeps going.
            viewModel.viewModelScope.launch {
                LoadingStateUpdater(
                    viewModel = viewModel,
                    state = LoadingState.loading
                ).run()
            }

            // Each pass tries the cached response first, then the network. Only a 401 followed by
            // a successful token refresh reaches retry++, since every other outcome returns. With
            // maxRetryCount at 0 no request is made and the state goes straight to failed.
            while (retry < maxRetryCount) {
                if (urlExtension != null) {
                    // The URL extension doubles as the cache key; executeFetch stores successful
                    // responses under the same key.
                    val response = fileHelper.getPrefString(urlExtension)
                    if (response != null) {
                        try {
                            // A cached entry that will not decode is removed in the catch below,
                            // and the pass goes on to the network.
                            val raw = assetRepository.scope.decodeFromString(
                                ListSerializer(FontAPIModel.serializer()),
                                response
                            )
                            viewModel.viewModelScope.launch {
                                LoadingStateUpdater(
                                    viewModel = viewModel,
                                    state = LoadingState.success
                                ).run()
                            }
                            return raw
                        } catch (ex: Exception) {
                            fileHelper.removePref(urlExtension)
                        }
                    }
                }
                // The token is read again on every pass, so a refresh from startAuthentication is
                // used on the next request.
                val token = assetRepository.fileHelper.getToken()
                when (val result = executeFetch(token)) {
                    is Result.AssetFetchSuccess<*> -> {
                        viewModel.viewModelScope.launch {
                            LoadingStateUpdater(
                                viewModel = viewModel,
                                state = LoadingState.success
                            ).run()
                        }
                        // A successful network response is returned at once, so no retry is
                        // counted for it.
                        return result.list as List<FontAPIModel>?
                    }
                    is Result.AssetFetchError -> {
                        when (result.error) {
                            // A refresh that returns non-null falls through to retry++. For
                            // example, with maxRetryCount 2, two 401s that are each followed by a
                            // good refresh end the loop with retry 2, and the state becomes
                            // failed.
                            NetworkError.BadToken -> {
                                // update the auth token
                                if (assetRepository.startAuthentication() == null) {
                                    viewModel.viewModelScope.launch {
                                        LoadingStateUpdater(
                                            viewModel = viewModel,
                                            state = LoadingState.failed
                                        ).run()
                                    }
                                    return null
                                }
                            }
                            // Any non-401 error status ends the fetch with the unknown state and
                            // no retry.
                            NetworkError.ServerError -> {
                                viewModel.viewModelScope.launch {
                                    LoadingStateUpdater(
                                        viewModel = viewModel,
                                        state = LoadingState.unknown
                                    ).run()
                                }
                                return null
                            }
                            else -> {
                                viewModel.viewModelScope.launch {
                                    LoadingStateUpdater(
                                        viewModel = viewModel,
                                        state = LoadingState.failed
                                    ).run()
                                }
                                return null
                            }
                        }
                    }
                }
                retry++
            }
            // Reached only when the loop runs out or never runs because maxRetryCount is 0 or
            // less.
            viewModel.viewModelScope.launch {
                LoadingStateUpdater(
                    viewModel = viewModel,
                    state = LoadingState.failed
                ).run()
            }
            return null
        }

        /**
         * Maps the HTTP outcome to a Result. Success becomes AssetFetchSuccess, a 401 becomes
         * BadToken, any other status becomes ServerError, and any exception becomes
         * TransportError.
         */
        private suspend fun executeFetch(token: String?): Result<FontAPIModel> {

            return try {
                val response = assetRepository.httpClient.get(remoteUrl) {
                    headers {
                        append("Authorization", "Token $token")
                    }
                }
                if (response.status.isSuccess()) {
                    // cache the raw response under the url extension
                    if (urlExtension != null) {
                        // The raw text is cached before the body is decoded, so a body that fails
                        // to decode is still stored and then removed on a later cache read.
                        assetRepository.fileHelper.putPrefString(response.bodyAsText(), urlExtension)
                    }
                    Result.AssetFetchSuccess(response.body<ArrayList<FontAPIModel>>())
                } else if (response.status.value == 401) {
                    Result.AssetFetchError(NetworkError.BadToken)
                } else {
                    Result.AssetFetchError(NetworkError.ServerError)
                }
            } catch (ex: Exception) {
                // Exceptions from the request, the cache write or the decoding all end up as
                // TransportError.
                Result.AssetFetchError(NetworkError.TransportError)
            }
        }
    }

}
