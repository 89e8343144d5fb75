/*
 * Fetches the app-server sound list and turns it into view-model state. invokeSuspend builds the
 * asset URL and runs FetchSoundAudioCoroutine on Dispatchers.Default. It then passes any non-empty
 * result to ProcessSoundAudioListCoroutine on Dispatchers.Main. The fetch first tries a JSON copy
 * stored in preferences under the URL extension, then falls back to an authenticated GET, and it
 * only retries after a 401 followed by a successful token refresh. Progress goes to
 * loadingStateFlow through SetLoadingStateCoroutine, and processing fills cachedResult, audioList,
 * the category selection and isListLoadingState.
 */
package app.melririo.viewmodel

import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.Result
import app.editor.model.SoundAudioDraftModel
import app.repository.NetworkManager as AssetFetcher
import com.draranor.editor.data.apiModels.sound.SoundAudioListModel
import com.draranor.editor.data.enums.AssetType
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.NetworkError
import com.draranor.editor.data.enums.SoundAudioType
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer

// Loads the app-server sound list and publishes it to the view model
class LoadSoundAudioListCoroutine(
    private val viewModel: SoundAudioSheetViewModel
) {

    /**
     * Network and parsing work run off the main thread, while view-model fields are written only
     * on Main.
     */
    suspend fun invokeSuspend() {
        val fetcher = AssetFetcher()
        val url = viewModel.audioRepository.urlBuilder.buildUrl(AssetType.SOUND_AUDIO)
        val extension = AssetType.SOUND_AUDIO.urlExtenstion
        val list = withContext(Dispatchers.Default) {
            FetchSoundAudioCoroutine(fetcher, url, extension, viewModel).run()
        }
        // A null result (any failure) or an empty list leaves every view-model field as it was;
        // the loading state has already been set inside the fetch.
        if (list != null && list.isNotEmpty()) {
            withContext(Dispatchers.Main) {
                ProcessSoundAudioListCoroutine(viewModel, list).run()
            }
        }
    }

    // Helper coroutine for processing and mapping API responses
    class ProcessSoundAudioListCoroutine(
        private val viewModel: SoundAudioSheetViewModel,
        private val list: List<SoundAudioListModel>
    ) {
        fun run() {
            // The cast requires the list to be an ArrayList at runtime; any other List type throws
            // ClassCastException here.
            val audioList = list as ArrayList<SoundAudioListModel>
            viewModel.cachedResult = audioList
            // Each category's items are flattened into one draft list. An item is dropped when its
            // url does not decrypt or its size is 0 or less, so three items with one bad url yield
            // two drafts.
            val drafts = list.flatMap { item ->
                item.items
                    .filter { viewModel.audioStorage.decrypt(it.url) != null && it.size > 0 }
                    .map { modelItem ->
                        val url = viewModel.audioStorage.decrypt(modelItem.url)!!
                        val fileName = viewModel.audioRepository.lastPathSegment(url)
                        val relativeFolderName = viewModel.audioRepository.cdnAssetPath(url)
                        // The local file path joins the folder that getOrCreateFolder returns for
                        // the url's cdnAssetPath with the url's last path segment as the file
                        // name.
                        val localFile = File(viewModel.audioStorage.getOrCreateFolder(relativeFolderName), fileName)
                        // Every draft gets a fresh random UUID, so processing the same server
                        // items twice gives them new ids.
                        SoundAudioDraftModel(
                            UUID.randomUUID().toString(),
                            item.id,
                            modelItem.id,
                            SoundAudioType.APP_SERVER_AUDIO,
                            Uri.fromFile(localFile).toString(),
                            modelItem.name,
                            modelItem.description,
                            fileName,
                            relativeFolderName,
                            viewModel.audioRepository.lastPathSegment(modelItem.thumbnail),
                            modelItem.size,
                            modelItem.thumbnail,
                            url,
                            soundAudioModel = modelItem
                        )
                    }
            }
            viewModel.audioList = drafts
            val categories = audioList
            // Index 0 exists because invokeSuspend only calls run for a non-empty list; the first
            // category becomes the selection.
            val category = categories[0]
            val cateList = viewModel.selectedCategoryState
            // When the shown selection still equals the stored filter, both move to the first
            // category; otherwise only the filter changes and selectedCategoryState keeps its
            // value.
            if (cateList.value == viewModel.selectedCategoryFilter) {
                viewModel.selectedCategoryFilter = (category)
                cateList.value = category
            } else viewModel.selectedCategoryFilter = category
            // Set last, after audioList and the category are already in place.
            viewModel.isListLoadingState.value = true
        }
    }

    // Helper coroutine for setting loading state
    class SetLoadingStateCoroutine(
        private val viewModel: SoundAudioSheetViewModel,
        private val state: LoadingState
    ) {
        /**
         * The write is launched in viewModelScope rather than done inline, so it can land after
         * run returns, including when run is called from the Default dispatcher.
         */
        fun run() {
            viewModel.viewModelScope.launch {
                viewModel.loadingStateFlow.value = state
            }
        }
    }

    // Helper coroutine for audio fetching
    class FetchSoundAudioCoroutine(
        private val fetcher: AssetFetcher,
        private val url: String,
        private val extension: String?,
        private val viewModel: SoundAudioSheetViewModel
    ) {
        /**
         * Kept as a field, so the count survives across loop passes and would carry over if run
         * were called again on the same instance.
         */
        var attempt = 0
        suspend fun run(): List<SoundAudioListModel>? {
            val fileManager = fetcher.fileHelper
            val apiClient = fetcher
            SetLoadingStateCoroutine(viewModel, LoadingState.loading).run()
            // maxRetryCount is the attempt limit. Only a 401 followed by a successful
            // token refresh goes round again.
            while (attempt < apiClient.maxRetryCount) {
                // The url extension is also the key of the cached response
                if (extension != null) {
                    // A stored string that fails to decode is removed, and the loop falls through
                    // to the network request.
                    val raw = fileManager.getPrefString(extension)
                    if (raw != null) {
                        try {
                            val json = apiClient.scope.decodeFromString(ListSerializer(SoundAudioListModel.serializer()), raw)
                            SetLoadingStateCoroutine(viewModel, LoadingState.success).run(); return json
                        } catch (e: Exception) { fileManager.removePref(extension) }
                    }
                }
                val token = apiClient.fileHelper.getToken()
                val response: Result<SoundAudioListModel> = try {
                    val httpResponse = apiClient.httpClient.get(url) {
                        headers { append("Authorization", "Token $token") }
                    }
                    if (httpResponse.status.isSuccess()) {
                        if (extension != null) {
                            // The raw body is stored under the extension key, so the next pass or
                            // call is served by the cache check above instead of the network.
                            apiClient.fileHelper.putPrefString(httpResponse.bodyAsText(), extension)
                        }
                        Result.AssetFetchSuccess(httpResponse.body<ArrayList<SoundAudioListModel>>())
                    } else if (httpResponse.status.value == 401) {
                        Result.AssetFetchError(NetworkError.BadToken)
                    } else {
                        Result.AssetFetchError(NetworkError.ServerError)
                    }
                } catch (e: Exception) {
                    // Any exception from the request or body parsing counts as a transport error
                    // and ends in LoadingState.failed.
                    Result.AssetFetchError(NetworkError.TransportError)
                }
                when (response) {
                    is Result.AssetFetchSuccess -> {
                        SetLoadingStateCoroutine(viewModel, LoadingState.success).run(); return response.list
                    }
                    is Result.AssetFetchError -> when (response.error) {
                        NetworkError.BadToken -> {
                            // A null from startAuthentication ends with failed. Any other value
                            // falls through to attempt++ and repeats the request with the new
                            // token. With maxRetryCount 3, three 401s in a row, each followed by a
                            // good refresh, end at the failed state after the loop.
                            if (apiClient.startAuthentication() == null) {
                                SetLoadingStateCoroutine(viewModel, LoadingState.failed).run(); return null
                            }
                        }
                        // Non-401 error statuses report LoadingState.unknown, kept apart from
                        // failed.
                        NetworkError.ServerError -> {
                            SetLoadingStateCoroutine(viewModel, LoadingState.unknown).run(); return null
                        }
                        else -> {
                            SetLoadingStateCoroutine(viewModel, LoadingState.failed).run(); return null
                        }
                    }
                }
                attempt++
            }
            // Reached only when every allowed attempt got a 401 followed by a refresh, or when
            // maxRetryCount is 0 or less.
            SetLoadingStateCoroutine(viewModel, LoadingState.failed).run(); return null
        }
    }
}
