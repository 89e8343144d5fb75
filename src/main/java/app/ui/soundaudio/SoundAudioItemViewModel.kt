/*
 * Backs one sound item in a list: it tracks whether the item's audio file is on disk, downloads it
 * through the shared DownloadManager, and mirrors that download's state into loadingState for the
 * UI. On creation and on each resume it looks for a running download for the same folder and file
 * and attaches to it. If there is none, it derives the state from the audio type and whether the
 * file exists. Only one collector of a download's state is kept at a time, held in downloadJob and
 * cancelled on pause. Playback, seeking, toasts and favourite taps are delegated to the callbacks
 * the owner supplies.
 */
package app.ui.soundaudio

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.download.DownloadInformation
import app.download.DownloadManager
import app.download.downloadFileCoroutine
import app.editor.model.toggleSoundFavourite
import app.editor.model.SoundAudioDraftModel
import app.storage.FileManager
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.SoundAudioType
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SoundAudioItemViewModel(
    val soundAudioDraftModel: SoundAudioDraftModel,
    val onTapAdd: (SoundAudioDraftModel) -> Unit,
    val playAudio: () -> Unit,
    val onNewSeekTime: (Long) -> Unit,
    val showToast: (String) -> Unit,
    val onClickFavorite: () -> Unit
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * Holds the coroutine that collects a download's state, not the download itself; each
     * observeDownloadState call replaces it, so at most one collector runs.
     */
    var downloadJob: Job? = null

    val isFavorite = MutableStateFlow(false)
    /**
     * Stays failed only until the init coroutine replaces it with the looked-up state.
     */
    val loadingState = MutableStateFlow<LoadingState>(LoadingState.failed)
    val isPreparing = MutableStateFlow(false)
    val seekProgress = MutableStateFlow(0.0f)
    val durationText = MutableStateFlow<String?>("0:00")

    init {
        viewModelScope.launch {
            val download = DownloadManager.findDownload(
                folderPath = soundAudioDraftModel.fileFolder,
                filePath = soundAudioDraftModel.filePath
            )
            if (download != null) {
                observeDownloadState(download)
            } else {
                // Server audio counts as loaded only when its file exists, and otherwise becomes
                // None so it can be downloaded; other audio types need no file and are success.
                loadingState.value = if (soundAudioDraftModel.audioType == SoundAudioType.APP_SERVER_AUDIO) {
                    if (checkFileExist()) LoadingState.success else LoadingState.None
                } else {
                    LoadingState.success
                }
            }

            // The Boolean returned by save() is taken as the favourite flag; any exception is
            // swallowed, leaving isFavorite at false.
            try {
                if (soundAudioDraftModel.audioType == SoundAudioType.APP_SERVER_AUDIO) {
                    isFavorite.value = this@SoundAudioItemViewModel.soundAudioDraftModel.save()
                } else {
                    isFavorite.value = false
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The disk check runs on the IO dispatcher, so callers on the main thread do not block.
     */
    private suspend fun checkFileExist(): Boolean = withContext(Dispatchers.IO) {
        val fileFolder = FileManager.getOrCreateFolder(soundAudioDraftModel.fileFolder)
        val file = File(fileFolder, soundAudioDraftModel.filePath)
        return@withContext file.exists()
    }

    fun downloadAudio() {
        val url = soundAudioDraftModel.audioURL
        val folderPath = soundAudioDraftModel.fileFolder
        val filePath = soundAudioDraftModel.filePath
        val folder = FileManager.getOrCreateFolder(folderPath)
        val path = File(folder, filePath).path
        val downloads = DownloadManager.downloads
        // Reuse a running download for the same target file, otherwise start a new one
        val downloadInformation = if (downloads.containsKey(path)) {
            downloads[path]
        } else {
            val progress = MutableStateFlow(0.0f)
            val downloadState = MutableStateFlow(LoadingState.None)
            // The download is launched in DownloadManager.scope rather than viewModelScope, so it
            // keeps running after this ViewModel is cleared and can be found again by its full
            // path.
            val job = DownloadManager.scope.launch {
                downloadFileCoroutine(downloadState, url, progress, folder, filePath, path)
            }
            val information = DownloadInformation(url, folder, filePath, progress, downloadState, job)
            downloads[path] = information
            information
        }
        if (downloadInformation != null) {
            observeDownloadState(downloadInformation)
        }
    }

    fun observeDownloadState(downloadInformation: DownloadInformation) {
        // The current value is copied first so the UI updates before the collector receives
        // anything.
        loadingState.value = downloadInformation.downloadState.value
        downloadJob?.cancel()
        downloadJob = viewModelScope.launch {
            // Collecting a StateFlow replays its current value, so a download that has already
            // finished triggers the toast and playAudio at once.
            downloadInformation.downloadState.collect { downState ->
                when (downState) {
                    LoadingState.loading -> {
                        loadingState.value = LoadingState.loading
                    }

                    LoadingState.success -> {
                        loadingState.value = LoadingState.success
                        showToast("Download Complete")
                        playAudio()

                        // Collecting a StateFlow never completes on its own, so the collector
                        // cancels its own job after success; this stops later emissions from
                        // repeating the toast and playback.
                        downloadJob?.cancel()
                    }

                    LoadingState.failed -> {
                        loadingState.value = LoadingState.failed
                        showToast("Error")
                    }

                    // The unknown state is shown to the UI as failed, with a connectivity message.
                    LoadingState.unknown -> {
                        loadingState.value = LoadingState.failed
                        showToast("No Internet Connection")
                    }

                    LoadingState.None -> {
                        loadingState.value = LoadingState.None
                    }
                }
            }
        }
    }

    fun prepareAndPlayAudio() {
        viewModelScope.launch {
            // A missing file starts or joins a download, which plays the audio on success; an
            // existing file plays immediately.
            if (!checkFileExist()) {
                downloadAudio()
            } else {
                playAudio()
            }
        }
    }

    /**
     * Must be called from a coroutine; the toggle runs on IO, while the toasts and the flag update
     * run on the caller's context.
     */
    suspend fun toggleFavorite() {
        withContext(Dispatchers.IO) {
            soundAudioDraftModel.toggleSoundFavourite()
        }

        // The toast reads isFavorite before it is refreshed, so a true value means the item was
        // just removed.
        if (isFavorite.value) {
            showToast("Removed from Favourites")
        } else {
            showToast("Added to Favourites")
        }

        isFavorite.value = soundAudioDraftModel.save()
    }

    override fun onResume(owner: LifecycleOwner) {
        viewModelScope.launch {
            val download = DownloadManager.findDownload(
                folderPath = soundAudioDraftModel.fileFolder,
                filePath = soundAudioDraftModel.filePath
            )
            if (download != null) {
                observeDownloadState(download)
                return@launch
            }
            // Unlike init, a missing server file with no download in progress is reported as failed here.
            if (soundAudioDraftModel.audioType != SoundAudioType.APP_SERVER_AUDIO || checkFileExist()) {
                loadingState.value = LoadingState.success
            } else {
                loadingState.value = LoadingState.failed
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        // This stops only the state collector; the download in DownloadManager.scope continues,
        // and onResume re-attaches to it.
        downloadJob?.cancel()
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    companion object {

        fun formatTime(ms: Long): String {
            // Divides by 1,000,000, so 90,000,000 gives 90 seconds, shown as "1:30". An input of
            // 3,725,000,000 gives 3725 seconds, that is 1 hour, 2 minutes and 5 seconds, shown as
            // "1:02:05".
            val midSeconds = ms / 1000 / 1000
            val hours = midSeconds / 3600
            val minutes = (midSeconds % 3600) / 60
            val seconds = midSeconds % 60
            return if (hours > 0) {
                String.format("%d:%02d:%02d", hours, minutes, seconds)
            } else {
                String.format("%d:%02d", minutes, seconds)
            }
        }
    }
}
