/*
 * Builds the audio list for a sound-picker sheet, plays previews through one shared PlaybackState,
 * and hands the chosen entry to the caller as an AudioFileModel. initializeAudioModelList picks a
 * source from the selected category, main option and local audio type: it filters audioList,
 * queries MediaStore for device MP3s, or scans InternalAudioDirectory. Every result goes through
 * setAudioList, which keeps the full list in unfilteredAudioList and publishes a copy without
 * non-positive durations to audioListState; filterByQuery later narrows that copy. The device and
 * extracted lists are cached behind flags, and onVideoSelected clears the extracted flag to force
 * a rescan.
 */
package app.melririo.viewmodel

import android.Manifest
import android.content.ContentUris
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.draranor.editor.data.apiModels.sound.SoundAudioListModel
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.SoundAudioType
import com.draranor.editor.data.enums.SoundViewLocalAudioType
import com.draranor.editor.data.enums.SoundViewMainScreenOptions
import com.draranor.editor.modules.analyticsModule.enums.FirebaseDBBugReportType
import app.editor.viewmodel.EditorController
import app.editor.model.SoundAudioDraftModel
import app.model.ButtonItem
import app.repository.AssetUrlHolder
import app.bugreport.BugReportHelper
import app.device.AnalyticsLogger
import app.device.DeviceInfo
import app.storage.FileManager
import app.gesture.AssetPathHelper
import app.media.MediaCompletionListener
import app.media.MediaErrorListener
import app.media.MediaPreparedListener
import app.media.PlaybackController
import app.media.PlaybackState
import app.editor.toolmenu.ButtonConstants
import file.models.AudioFileModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import file.models.VideoFileModel
import ui.listener.ViewListener
import java.util.UUID

/**
 * The constructor callbacks link the sheet to its host: listener supplies the activity and context
 * and shows the extraction dialog, onSelectSoundAudio receives the chosen file, and onDismissSheet
 * closes the sheet after a selection.
 */
class SoundAudioSheetViewModel(
    private val listener: EditorController,
    private val onSelectSoundAudio: (audioFile: AudioFileModel) -> Unit,
    val onDismissSheet: () -> Unit
) : ViewModel(), DefaultLifecycleObserver {

    val audioStorage = FileManager
    val audioRepository = AssetUrlHolder()
    private val audioDownloadHelper: AssetPathHelper = AssetPathHelper()

    /**
     * Default category whose id is the reference for isCategorySelected; selectedCategoryState is
     * seeded from it.
     */
    var selectedCategoryFilter = SoundAudioListModel()

    /**
     * Entry currently loaded in the preview player; onPlayAudio compares uuids against it to
     * choose between toggling and loading a new source.
     */
    val selectedAudioState = MutableStateFlow(SoundAudioDraftModel())
    val playbackProgressState = MutableStateFlow(0f)
    fun setCategory(category: SoundAudioListModel) {
        this.selectedCategoryState.value = category
    }

    /**
     * Pauses the preview when the owner pauses; the player is released only in onDestroy.
     */
    override fun onPause(owner: LifecycleOwner) {
        audioPlayer.pause()
    }

    override fun onStop(owner: LifecycleOwner) {

    }

    override fun onDestroy(owner: LifecycleOwner) {
        audioPlayer.release()
    }

    val isPermissionGrantedState: StateFlow<Boolean?> = MutableStateFlow(false)

    /**
     * Shared by onPlayAudio, the lifecycle callbacks and the media listeners; it holds the
     * MediaPlayer, the progress handler and updater, and the controller listener.
     */
    val audioPlayer : PlaybackState = PlaybackState()

    val isListLoadingState = MutableStateFlow(false)
    var cachedResult: Any = emptyList<SoundAudioDraftModel>()
    /**
     * Cache flags for the device and extracted lists; while a flag is set,
     * initializeAudioModelList reuses the stored list. isAudioListLoaded is set only after the
     * permission is granted, so a denied check is retried on the next load.
     */
    private var isAudioListLoaded: Boolean = false
    private var isInternalAudioLoaded: Boolean = false
    /**
     * Each new load cancels this job, so an older load cannot publish its list after a newer one
     * has started.
     */
    private var loadJob: Job? = null

    fun initializeAudioModelList() {
        loadJob?.cancel()
        // Clears the visible list at once so stale entries are not shown while the new source
        // loads.
        setAudioList(emptyList())

        var result: List<SoundAudioDraftModel> = emptyList()

        loadJob = viewModelScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                isListLoadingState.value = true
            }
            // A specific category is chosen (its id differs from selectedCategoryFilter), so the
            // category filter takes precedence over the main option.
            if (!isCategorySelected()) {
                result = filterByCategory(audioList as List<SoundAudioDraftModel>)
            } else if (!isLocalAudioSelected()) {
                // No specific category and not local audio: the favorites tab filters audioList by
                // favorites; any other tab keeps only entries whose categoryId equals the default
                // category id.
                if (isFavoriteSelected()) {
                    result = filterFavorites(audioList as List<SoundAudioDraftModel>)
                } else {
                    result = filterByCategory(audioList as List<SoundAudioDraftModel>)
                }
            } else {
                // Only reached on the local audio tab; the DEVICE and EXTRACTED checks are
                // separate, and with any other local type result stays empty.
                if (isCategorySelected() && isLocalAudioSelected() &&
                    selectedLocalAudioType.value.featureName == SoundViewLocalAudioType.DEVICE.featureName
                ) {
                    if (!isAudioListLoaded) {
                        // The permission check runs on Main because it uses the activity; API 33
                        // and later check READ_MEDIA_AUDIO, older versions READ_EXTERNAL_STORAGE.
                        val isPermissionGranted = withContext(Dispatchers.Main) {
                            val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                Manifest.permission.READ_MEDIA_AUDIO
                            } else {
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            }
                            ContextCompat.checkSelfPermission(
                                listener.getProjectInfo().getActivity(),
                                permission
                            ) == PackageManager.PERMISSION_GRANTED
                        }
                        if (isPermissionGranted) {
                            val deviceAudios = mutableListOf<SoundAudioDraftModel>()
                            val ctx = listener.getProjectInfo().getActivity()
                            val projection = arrayOf(
                                MediaStore.Audio.Media._ID,
                                MediaStore.Audio.Media.DISPLAY_NAME,
                                MediaStore.Audio.Media.DURATION
                            )

                            val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                            } else {
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            }

                            // Reads only rows flagged as music, newest first; a null cursor leaves
                            // deviceAudios empty but still marks the list as loaded.
                            ctx.contentResolver.query(
                                collection,
                                projection,
                                "${MediaStore.Audio.Media.IS_MUSIC} != 0",
                                null,
                                "${MediaStore.Audio.Media.DATE_ADDED} DESC"
                            )?.use { cursor ->
                                val idIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                                val nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)
                                val durationIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)

                                while (cursor.moveToNext()) {
                                    val id = cursor.getLong(idIndex)
                                    val name = cursor.getString(nameIndex)
                                    // Keeps names ending in .mp3 in any case, e.g. Song.MP3 passes
                                    // and song.m4a is skipped.
                                    if (!name.lowercase().endsWith(".mp3")) {
                                        continue
                                    }
                                    val contentUri = ContentUris.withAppendedId(collection, id)
                                    val duration = cursor.getLong(durationIndex)

                                    // MediaStore duration is in milliseconds and is multiplied by
                                    // 1000, so a 2,500 ms track is stored as 2,500,000, the same
                                    // scale createAudioFromFile uses. Each scan gives fresh random
                                    // uuids.
                                    deviceAudios.add(
                                        SoundAudioDraftModel(
                                            uuid = UUID.randomUUID().toString(),
                                            audioType = SoundAudioType.USER_EXTERNAL_AUDIO,
                                            uri = contentUri.toString(),
                                            displayName = name,
                                            filePath = "",
                                            fileFolder = "",
                                            thumbnailURL = ButtonConstants.defaultAudioThumbnail,
                                            duration = duration*1000L,
                                        )
                                    )
                                }
                            }
                            isAudioListLoaded = true
                            externalAudioList = deviceAudios
                        }
                    }
                    // If the permission is denied, this is the earlier cached list or an empty
                    // one.
                    result = externalAudioList as List<SoundAudioDraftModel>
                }

                if (isCategorySelected() && isLocalAudioSelected() &&
                    selectedLocalAudioType.value.featureName == SoundViewLocalAudioType.EXTRACTED.featureName
                ) {
                    if (!isInternalAudioLoaded) {
                        // listFiles returns null when the folder cannot be listed, which gives an
                        // empty list.
                        val files = File(FileManager.getOrCreateFolder("InternalAudioDirectory/")).listFiles()
                        val draftInternalList = if (files != null) {
                            files
                                .filter {
                                    // Keeps .mp3 files in any case, newest modified first;
                                    // createAudioFromFile opens each one to read its duration.
                                    it.isFile && it.extension.equals("mp3", ignoreCase = true)
                                }
                                .sortedByDescending {
                                    it.lastModified()
                                }
                                .map {
                                    createAudioFromFile(it)
                                }
                        } else {
                            emptyList()
                        }
                        // The cache stays until onVideoSelected clears the flag after an
                        // extraction.
                        isInternalAudioLoaded = true
                        internalAudioList = draftInternalList
                    }
                    result = internalAudioList as List<SoundAudioDraftModel>
                }
            }

            // Every path, including an empty result, is published on Main through setAudioList and
            // its duration filter.
            withContext(Dispatchers.Main) {
                setAudioList(result)
                isListLoadingState.value = false
            }
        }
    }

    /**
     * triggerPopupWithDelay writes the mutable popup flows, and the paired flows expose them
     * read-only.
     */
    val isPopupVisibleState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val popupVisibleFlow: StateFlow<Boolean> = isPopupVisibleState.asStateFlow()

    val popupMessageState: MutableStateFlow<String> = MutableStateFlow("")
    val popupMessageFlow: StateFlow<String> = popupMessageState.asStateFlow()
    private var popupJob: Job? = null

    /**
     * Seeded with selectedCategoryFilter, so isCategorySelected stays true until setCategory
     * supplies a category with a different id.
     */
    val selectedCategoryState: MutableStateFlow<SoundAudioListModel> = MutableStateFlow(selectedCategoryFilter)
    /**
     * Options are compared by featureName, so the button names set in init must match these enum
     * values.
     */
    val selectedMainOption: MutableStateFlow<SoundViewMainScreenOptions> =
        MutableStateFlow(SoundViewMainScreenOptions.RECOMMENDED)
    val selectedLocalAudioType: MutableStateFlow<SoundViewLocalAudioType> =
        MutableStateFlow(SoundViewLocalAudioType.EXTRACTED)
    val isDownloadingState: MutableStateFlow<Boolean?> = MutableStateFlow(false)
    val audioListState: MutableStateFlow<List<SoundAudioDraftModel>> =
        MutableStateFlow(emptyList())
    val recommendedFeatures: ArrayList<ButtonItem> = arrayListOf()
    val localAudioFeatures: ArrayList<ButtonItem> = arrayListOf()

    val loadingStateFlow = MutableStateFlow(value = LoadingState.None)

    /**
     * The full list last passed to setAudioList, zero-duration entries included; filterByQuery
     * always starts from it.
     */
    private var unfilteredAudioList = listOf<SoundAudioDraftModel>()
    private var externalAudioList: Any = emptyList<SoundAudioDraftModel>()
    private var internalAudioList: Any = emptyList<SoundAudioDraftModel>()
    var audioList: Any = emptyList<SoundAudioDraftModel>()

    /**
     * init comes after every property declaration, so all flows and lists exist before the first
     * load reads them.
     */
    init {
        // Main tab buttons in display order: recommended, local audio, favorites.
        recommendedFeatures.add(
            ButtonItem(
                name = SoundViewMainScreenOptions.RECOMMENDED.featureName,
                isEnabled = true,
                icon = ButtonConstants.recommendedIcon,
            )
        )
        recommendedFeatures.add(
            ButtonItem(
                name = SoundViewMainScreenOptions.LOCAL_AUDIO.featureName,
                isEnabled = true,
                icon = ButtonConstants.localAudioIcon,
            )
        )
        recommendedFeatures.add(
            ButtonItem(
                name = SoundViewMainScreenOptions.FAVORITES.featureName,
                isEnabled = true,
                icon = ButtonConstants.favoritesIcon,
            )
        )

        // Local audio sub-tabs: extracted files, then device audio.
        localAudioFeatures.add(
            ButtonItem(
                name = SoundViewLocalAudioType.EXTRACTED.featureName,
                isEnabled = true,
                icon = ButtonConstants.extractedAudioIcon,
            )
        )
        localAudioFeatures.add(
            ButtonItem(
                name = SoundViewLocalAudioType.DEVICE.featureName,
                isEnabled = true,
                icon = ButtonConstants.deviceAudioIcon,
            )
        )
        viewModelScope.launch(Dispatchers.IO) {
            initializeAudioModelList()
        }
    }

    /**
     * Removes entries with duration zero or below from audioListState, leaving unfilteredAudioList
     * unchanged. Each removed entry is reported with its name, uri, duration and toString, and no
     * report is written while databaseLogger is null. Because the source list still holds those
     * entries, every call reports them again.
     */
    private fun filterInvalidDurationAudio() {
        val list = audioListState.value
        audioListState.value = list.filter {
            if (it.duration <= 0L) {
                val logBuilder = DeviceInfo.buildInfo()
                logBuilder.addIfAbsent("audioFileName", it.displayName)
                logBuilder.addIfAbsent("audioFileUri", it.uri)
                logBuilder.addIfAbsent("audioFileDuration", it.duration)
                logBuilder.addIfAbsent("audioItemDetails", it.toString())
                val logData = logBuilder.entries.toMap()
                val reportTypes = BugReportHelper.buildReportFields(
                    FirebaseDBBugReportType.INVALID_AUDIO_DURATION
                )
                AnalyticsLogger.databaseLogger?.writeReport(reportTypes, logData)
                false
            } else true
        }
    }

    /**
     * unfilteredAudioList is set before filtering, so it keeps the full list that filterByQuery
     * works from.
     */
    fun setAudioList(list: List<SoundAudioDraftModel>) {
        audioListState.value = list
        unfilteredAudioList = list
        filterInvalidDurationAudio()
    }


    private fun filterByCategory(
        list: List<SoundAudioDraftModel>
    ): List<SoundAudioDraftModel> {
        return list.filter {
            it.categoryId == selectedCategoryState.value.id
        }
    }

    /**
     * Keeps entries for which save() returns true, newest first by the last-modified time of the
     * file at cacheKey; a missing file reports 0 and sorts last.
     */
    private suspend fun filterFavorites(list: List<SoundAudioDraftModel>): List<SoundAudioDraftModel> {
        return list.filter {
            it.save()
        }.sortedByDescending {
            File(it.cacheKey).lastModified()
        }
    }

    /**
     * Shows the message for 1500 ms; cancelling the earlier job first stops an older timer from
     * hiding a newer message early.
     */
    fun triggerPopupWithDelay(
        message: String
    ) {
        popupJob?.cancel()
        popupMessageState.value = message
        isPopupVisibleState.value = true

        popupJob = viewModelScope.launch {
            delay(1500)
            isPopupVisibleState.value = false
            popupJob = null
        }
    }

    /**
     * Reads the duration from the file's metadata; any failure leaves durationMs at 0, so
     * filterInvalidDurationAudio later drops the entry. The retriever is released on both paths.
     */
    fun createAudioFromFile(file: File): SoundAudioDraftModel {
        var durationMs = 0L
        var mmr = MediaMetadataRetriever()
        try {
            mmr.setDataSource(file.absolutePath)
            val durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            durationMs = durationStr?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mmr.release()
        }

        // Duration uses the same scale as device entries, e.g. 1,200 ms becomes 1,200,000;
        // filePath holds only the file name.
        return SoundAudioDraftModel(
            uuid = UUID.randomUUID().toString(),
            audioType = SoundAudioType.APP_INTERNAL_STORAGE_AUDIO,
            uri = Uri.fromFile(file).toString(),
            displayName = file.name,
            filePath = file.name,
            fileFolder = "",
            thumbnailURL = ButtonConstants.defaultAudioThumbnail,
            duration = durationMs*1000L
        )
    }

    fun isCategorySelected(): Boolean {
        // The state still counts as "category selected" while its id equals
        // selectedCategoryFilter.
        return selectedCategoryState.value.id == selectedCategoryFilter.id
    }

    /**
     * Each tab check also requires isCategorySelected, so none is true while a specific category
     * is chosen.
     */
    fun isFavoriteSelected(): Boolean {
        return isCategorySelected() && selectedMainOption.value.featureName == SoundViewMainScreenOptions.FAVORITES.featureName
    }

    fun isLocalAudioSelected(): Boolean {
        return isCategorySelected() && selectedMainOption.value.featureName == SoundViewMainScreenOptions.LOCAL_AUDIO.featureName
    }

    fun isRecommendedSelected(): Boolean {
        return isCategorySelected() && selectedMainOption.value.featureName == SoundViewMainScreenOptions.RECOMMENDED.featureName
    }

    /**
     * Builds the result with a new uuid, fileSize 0 and the internal audio folder as filePath, and
     * passes the entry's uri and scaled duration through. The sheet is dismissed only after the
     * callback returns.
     */
    fun selectSoundAudio(
        soundAudioDraftModel: SoundAudioDraftModel
    ) {
        onSelectSoundAudio(
            AudioFileModel(
                uuid = UUID.randomUUID().toString(),
                title = soundAudioDraftModel.displayName,
                fileSize = 0,
                filePath = FileManager.getOrCreateFolder("InternalAudioDirectory/"),
                fileUri = soundAudioDraftModel.uri,
                duration = soundAudioDraftModel.duration
            ),
        )
        onDismissSheet()
    }

    fun onClickFavorite(
        
    ) {
        // Acts only while the favorites tab is shown with no specific category chosen.
        if (isCategorySelected() && isFavoriteSelected()) {
            viewModelScope.launch {

                val list = filterFavorites(audioList as List<SoundAudioDraftModel>)

                setAudioList(list)

                // Stop the preview when the playing audio is no longer in the list
                if (list.firstOrNull { selectedAudioState.value.uuid == it.uuid } == null) {
                    audioPlayer.pause()
                }
            }
        }
    }

    /**
     * Same uuid toggles the loaded source: a playing player is paused, and a stopped one is
     * started with its progress updater posted again. With a null mediaPlayer the toggle does
     * nothing.
     */
    fun onPlayAudio(
        soundAudioDraftModel: SoundAudioDraftModel
    ) {
        val isSame = selectedAudioState.value.uuid == soundAudioDraftModel.uuid

        if (isSame) {
            audioPlayer.mediaPlayer?.let {
                if (it.isPlaying) audioPlayer.pause()
                else if (!it.isPlaying) {
                    it.start()
                    audioPlayer.updateProgress()
                    audioPlayer.handler.post(audioPlayer.progressUpdater)
                }
            }
            return
        }
        // The new entry is stored before loading, so later toggle checks compare against its uuid.
        selectedAudioState.value = soundAudioDraftModel

        // Each new source gets a new controller, installed as the player's listener.
        val controller = PlaybackController(this@SoundAudioSheetViewModel, audioPlayer)
        audioPlayer.listener = controller


        val ctx = listener.getProjectInfo().getActivity()
        val filePath = soundAudioDraftModel.uri

        if (audioPlayer.mediaPlayer == null) {
            audioPlayer.mediaPlayer = MediaPlayer()
        }

        audioPlayer.mediaPlayer?.let { mediaPlayer ->
            mediaPlayer.reset()
            try {
                mediaPlayer.setDataSource(ctx, Uri.parse(filePath))
                // prepareAsync returns at once; the prepared, completion and error listeners set
                // below respond to the outcome.
                mediaPlayer.prepareAsync()
                mediaPlayer.setOnPreparedListener(
                    MediaPreparedListener(
                        controller,
                        audioPlayer,
                        mediaPlayer
                    )
                )
                mediaPlayer.setOnCompletionListener(
                    MediaCompletionListener(
                        controller,
                        audioPlayer,
                        mediaPlayer
                    )
                )
                mediaPlayer.setOnErrorListener(
                    MediaErrorListener(
                        mediaPlayer,
                        controller,
                    )
                )
            } catch (e: IOException) {
                // On either failure the player is stopped, and selectedAudioState keeps the new
                // entry.
                mediaPlayer.stop()
            } catch (e: IllegalStateException) {
                mediaPlayer.stop()
            }
        }
    }

    val isVideoPickerVisible = MutableStateFlow(false)

    fun showVideoPicker() {
        isVideoPickerVisible.value = true
    }

    fun hideVideoPicker() {
        isVideoPickerVisible.value = false
    }

    /**
     * The picked video's audio is written to InternalAudioDirectory through the host's file event,
     * as the audio panel's extraction does; once it is written the extracted list is scanned again.
     */
    fun onVideoSelected(items: List<Any>) {
        hideVideoPicker()
        // Only the first item is used, and only when it is a VideoFileModel; otherwise the picker
        // is just hidden.
        val fileUri = (items.firstOrNull() as? VideoFileModel)?.fileUri ?: return
        val folder = FileManager.getOrCreateFolder("InternalAudioDirectory/")
        val outputPath = FileManager.joinPath(folder, fileUri.filter { it != '/' && it != ':' } + ".mp3").toString()
        val inputPath = FileManager.getVideoPath(listener.getProjectInfo().getContext(), fileUri)
        listener.showMessageDialog(inputPath, outputPath, object : ViewListener {
            override fun onStart() {}
            override fun onProgress(value: Float) {}
            override fun onSearch() {}
            override fun onCancel() {}
            // Only onClear responds: it clears the extracted cache flag and reloads, so the new
            // file appears when the extracted tab is shown.
            override fun onClear() {
                isInternalAudioLoaded = false
                initializeAudioModelList()
            }
        })
    }

    /**
     * An empty key restores the full list; otherwise the key is matched as a case-insensitive
     * substring of displayName, e.g. Rain matches drain.mp3. Invalid durations are removed
     * afterwards in both cases.
     */
    fun filterByQuery(key: String) {
        if (key == "") {
            audioListState.value = unfilteredAudioList
        } else {
            audioListState.value = unfilteredAudioList.filter {
                it.displayName.lowercase().contains(key.lowercase())
            }
        }
        filterInvalidDurationAudio()
    }
}
