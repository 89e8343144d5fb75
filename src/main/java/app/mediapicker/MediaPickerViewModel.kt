/*
 * Drives a media picker screen and checks the files the user picks. handleFileData sorts picks
 * into validFiles and invalidFiles using resolveFilePath. proceedFileRetrieval then either hands
 * non-video picks straight to onReceivedFileModel or, for videos, prepares them, rejects those
 * with unusable metadata, processes them through fileProcessor and ends in trackFileAnalytics.
 * Both lists are shared mutable state that these stages read and append to. Any entry in
 * invalidFiles at a checkpoint stops the flow and raises the error dialog.
 */
package app.mediapicker

import android.app.Activity
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.device.AnalyticsLogger
import app.timeline.TitledItem
import app.state.MutableState
import app.state.StateUtils
import app.storage.FileManager
import app.mediapicker.model.MediaPickerScreenModel
import app.ui.compression.CompressionDialogViewModel
import com.draranor.editor.data.enums.MediaPickerType
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import com.draranor.mediaPicker.data.enums.LayoutMode
import com.draranor.mediaPicker.data.enums.MediaType
import com.draranor.mediaPicker.data.enums.PermissionTypes
import com.draranor.mediaPicker.data.enums.Theme
import com.draranor.mediaPicker.data.model.LanguageName
import mediapicker.config.PickerConfig
import mediapicker.model.MediaItem
import file.models.VideoFileModel
import file.models.VideoMetaData
import mediapicker.screen.MediaPickerScreen
import mediapicker.screen.ScreenActions
import mediapicker.screen.ScreenState
import ui.listener.ViewListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MediaPickerViewModel(
    val config: MediaPickerScreenModel,
    val onPickResult: ((VideoFileModel, newPath: String, metaData: VideoMetaData, event: ViewListener?) -> Unit)?,
    val onFinish: (() -> Unit)?,
    val onReceivedFileModel: (List<TitledItem>) -> Unit,
    val onSelectionChanged: (List<MediaItem>) -> Unit,
    val onCloseRequest: () -> Unit,
    val onGetActivity: () -> Activity
) : ViewModel() {
    /**
     * Filled by filterFileModelList and read by proceedFileRetrieval; it is cleared only in
     * handleFileData, so calling proceedFileRetrieval on its own reuses the last results.
     */
    val validFiles = arrayListOf<TitledItem>()
    /**
     * Checked after each stage, and a non-empty list halts the flow; it is also appended to by the
     * video metadata check.
     */
    val invalidFiles = arrayListOf<TitledItem>()
    /**
     * Backs the file-open error dialog and is written only through
     * toggleFileOpenErrorDialogVisibility.
     */
    val fileOpenErrorDialogVisible: MutableState<Boolean> = StateUtils.createState(false)
    /**
     * Receives onPickResult, and its processFiles runs in that view model's own viewModelScope
     * rather than this one's.
     */
    val fileProcessor = CompressionDialogViewModel(onPickResult)

    val screenState: ScreenState = ScreenState(
        theme = Theme.DARK,
        pickMode = config.pickMode,
        screenModel = config,
        mediaListHandler = MediaListHandler(0, this),
        selectionCallback = { onSelectionChanged(it as List<MediaItem>) },
        onExitScreen = onCloseRequest
    )

    /**
     * Each when is used as a value, so it must cover every pickerType; a new type needs a branch
     * in both mappings.
     */
    init {
        screenState.apply {
            content = MediaPickerScreen(
                config = PickerConfig().apply {
                    // Permissions follow the media types below: for example, IMAGE_VIDEO requests
                    // photo and video permission and lists PHOTO and VIDEO.
                    permissionTypes = when (config.pickerType) {
                        MediaPickerType.AUDIO -> arrayListOf(PermissionTypes.AUDIO_PERMISSION)
                        MediaPickerType.IMAGE -> arrayListOf(PermissionTypes.PHOTO_PERMISSION)
                        MediaPickerType.VIDEO -> arrayListOf(PermissionTypes.VIDEO_PERMISSION)
                        MediaPickerType.IMAGE_VIDEO -> arrayListOf(
                            PermissionTypes.PHOTO_PERMISSION,
                            PermissionTypes.VIDEO_PERMISSION
                        )

                        MediaPickerType.AUDIO_VIDEO -> arrayListOf(
                            PermissionTypes.AUDIO_PERMISSION,
                            PermissionTypes.VIDEO_PERMISSION
                        )

                        MediaPickerType.MEDIA -> arrayListOf(
                            PermissionTypes.PHOTO_PERMISSION,
                            PermissionTypes.VIDEO_PERMISSION,
                            PermissionTypes.AUDIO_PERMISSION
                        )
                    }
                    mediaTypes = when (config.pickerType) {
                        MediaPickerType.AUDIO -> arrayListOf(MediaType.AUDIO)
                        MediaPickerType.IMAGE -> arrayListOf(MediaType.PHOTO)
                        MediaPickerType.VIDEO -> arrayListOf(MediaType.VIDEO)
                        MediaPickerType.IMAGE_VIDEO -> arrayListOf(
                            MediaType.PHOTO,
                            MediaType.VIDEO
                        )

                        MediaPickerType.AUDIO_VIDEO -> arrayListOf(
                            MediaType.AUDIO,
                            MediaType.VIDEO
                        )

                        MediaPickerType.MEDIA -> arrayListOf(
                            MediaType.PHOTO,
                            MediaType.AUDIO,
                            MediaType.VIDEO
                        )
                    }
                    layoutState = mutableStateOf(LayoutMode.GRID3x3)
                    additionalFeatures = arrayListOf()
                    // Built from the same screenState whose content is being assigned here.
                    actions = ScreenActions(screenState)
                    mediaFilters = arrayListOf()
                    // Three columns, matching the GRID3x3 layout chosen above.
                    columnCount = 3
                    pickMode = config.pickMode
                    this.theme = Theme.DARK
                    this.language = LanguageName.ENGLISH
                }
            )
        }
    }


    /**
     * Must run after validFiles has been filled, since both branches use it directly.
     */
    fun proceedFileRetrieval() {
        when (config.pickerType) {
            MediaPickerType.VIDEO -> viewModelScope.launch {
                val list = withContext(Dispatchers.IO) {
                    // Assumes every valid entry under the VIDEO picker type is a VideoFileModel;
                    // any other item throws ClassCastException.
                    validFiles.map { it as VideoFileModel }
                        .toMutableList()
                        .prepareVideoFiles(this@MediaPickerViewModel)
                }
                // Video files without a usable resolution, frame rate or duration cannot be opened
                for (fileModel in list) {
                    if (fileModel is VideoFileModel) {
                        val metaData = fileModel.metaData
                        // A 1920x1080 clip at 30 fps with a positive duration passes, while a zero
                        // height or zero duration sends it to invalidFiles.
                        if (metaData.dimension.first > 0 && metaData.dimension.second > 0
                            && !(metaData.fps <= 0f) && metaData.duration > 0L
                        ) continue
                        invalidFiles.add(fileModel)
                    }
                }
                if (invalidFiles.isNotEmpty()) {
                    toggleFileOpenErrorDialogVisibility(true)
                    return@launch
                }
                // Runs on IO in fileProcessor's scope; the completion callback switches back to
                // this viewModelScope to run the analytics.
                fileProcessor.viewModelScope.launch(Dispatchers.IO) {
                    fileProcessor.processFiles(list) { processedList ->
                        viewModelScope.launch {
                            trackFileAnalytics(processedList)
                        }
                    }
                }
            }

            else -> {
                // When the picker is not a full screen, it closes first and then delivers the
                // validFiles list object itself, not a copy.
                if (!config.isScreen) onCloseRequest()
                onReceivedFileModel(validFiles)
            }
        }

    }

    fun toggleFileOpenErrorDialogVisibility(visibility: Boolean) {
        // Lets callers on any dispatcher update the dialog state on the main thread.
        MainScope().launch {
            fileOpenErrorDialogVisible.value = visibility
        }
    }


    /**
     * Verifies the processed list on IO, then either shows the error dialog or delivers the list
     * and logs a duration event and a resolution event for each video.
     */
    private suspend inline fun trackFileAnalytics(list: List<TitledItem>) {
        withContext(Dispatchers.IO) {
            list.verifyVideoFiles(this@MediaPickerViewModel)
        }
        if (invalidFiles.isNotEmpty()) {
            toggleFileOpenErrorDialogVisibility(true)
        } else {
            onReceivedFileModel(list)
            // Every item is cast to VideoFileModel, so this path applies only to video lists.
            list.map { it as VideoFileModel }.forEach {
                val durationInMicroSeconds = it.metaData.duration
                // Buckets duration, treated as microseconds, into 5-minute steps: 7 minutes
                // (420,000,000) fails i=1 (300,000,000) and matches i=2, giving "<=_10_MINUTES".
                var labelDuration: String = "<=_"
                // Covers up to 995 minutes; anything longer keeps the bare "<=_" label.
                for (i in 1 until 200) {
                    if (durationInMicroSeconds <= (5L * i * 60 * 1000 * 1000)) {
                        labelDuration += "${i * 5L}" + "_MINUTES"
                        break
                    }
                }
                AnalyticsLogger.logEvent(
                    event = FirebaseEvents.FILE_DURATION_EVENT.title,
                    state = FirebaseCustomDefinition.IMPRESSION.title,
                    log = labelDuration,
                    isEdit = true
                )
                val width: Int = it.metaData.dimension.first
                val height: Int = it.metaData.dimension.second
                // Uses the shorter side, so 1080x1920 and 1920x1080 both give 1080 and fall in
                // "1080P".
                val min: Int = width.coerceAtMost(height)
                val label: String
                // The first matching upper bound wins; for example, 2160 gives "4K", 2161 gives
                // "4K_PLUS", and a zero side gives "Invalid Resolution".
                label = if (min <= 0) {
                    "Invalid Resolution"
                } else if (min <= 360) {
                    "360P"
                } else if (min <= 480) {
                    "480P"
                } else if (min <= 720) {
                    "720P"
                } else if (min <= 1080) {
                    "1080P"
                } else if (min <= 1440) {
                    "1440P"
                } else if (min <= 2160) {
                    "4K"
                } else {
                    "4K_PLUS"
                }
                // Same IMPRESSION state as the duration event, but passed positionally with the
                // last flag set to false.
                AnalyticsLogger.logEvent(
                    FirebaseEvents.FILE_RESOLUTION_EVENT.title,
                    FirebaseCustomDefinition.IMPRESSION.title,
                    label,
                    false
                )
            }
        }

    }

    companion object {
        /**
         * Returns the item's resolve status, and filterFileModelList treats zero as valid. For
         * VIDEO it prefers compressedUri and falls back to FileManager.getVideoPath on filePath;
         * other types use caption. A null filePath or caption throws through the !! operator.
         */
        suspend fun resolveFilePath(
            viewModel: MediaPickerViewModel,
            item: TitledItem
        ): Int {
            val onGetActivity = viewModel.onGetActivity
            val filePath = when (viewModel.config.pickerType) {
                MediaPickerType.VIDEO -> (item as VideoFileModel).compressedUri
                    ?: FileManager.getVideoPath(onGetActivity(), item.filePath!!)

                else -> FileManager.getVideoPath(onGetActivity(), item.caption!!)

            }

            // The per-item resolution runs on the IO dispatcher, with the chosen path and this
            // view model passed in.
            return withContext(
                Dispatchers.IO
            ) {
                item.resolveFilePath(
                    filePath,
                    viewModel
                )
            }
        }
    }
}
