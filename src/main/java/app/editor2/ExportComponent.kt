/*
 * Holds the export screen's observable state and turns its user actions into calls on the lambdas
 * the host passes to the constructor. Construction requests a thumbnail for the first clip and
 * finally hands the component to an ExportListener. Several public flows are the same instance
 * under two names. Back handling reads isCancelled and then isExporting to choose between going
 * home, cancelling and then returning to a draft, or returning to a draft, and it falls back to
 * home when no draft exists.
 */
package app.editor2

import android.app.Activity
import android.content.Context
import androidx.lifecycle.viewModelScope
import com.draranor.draftmodule.DraftJniWrapper
import com.draranor.editor.data.enums.ExportShareType
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.OperationStatusType
import com.draranor.videoeditor_vidart.export.service.ExportService
import com.draranor.videoeditor_vidart.ui.export.QuickActions
import app.draft.DraftJniHolder
import app.storage.FileManager
import app.serialization.JsonFactory
import app.repository.ExportRepository
import app.editor.model.DraftCardModel
import app.editor.model.OutputFileConfigModel
import app.editor.model.ThumbAttributeModel
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.MainScope
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.launch
import thumbs.ThumbnailViewModel

/**
 * Every action is a host-supplied lambda. getContext is already called during construction, so it
 * must work before this object is fully built.
 */
class ExportComponent(
    exportConfig: OutputFileConfigModel,
    val startExport: (Boolean) -> Unit,
    val exportRepository: ExportRepository? = null,
    val backToHomeScreen: () -> Unit,
    val goToProCard: () -> Unit,
    val completedExport: () -> Unit,
    val stopExportProcess: (() -> Unit, Boolean) -> Unit,
    val onClickBack: (DraftCardModel) -> Unit,
    val shareFile: (ExportShareType, String, (Boolean) -> Unit) -> Unit,
    val onClickedQuickAction: (DraftCardModel, QuickActions) -> Unit,
    val showInAppReview: () -> Unit,
    val requestDisableBatteryOptimization: () -> Unit,
    val isBatterOptimizationEnabled: () -> Boolean,
    val getContext: () -> Context,
    val getActivity: () -> Activity
) {
    var progressDialog: AlertDialog? = null

    val isCancelled = MutableStateFlow(false)

    /**
     * Starts as a default model. The exportConfig constructor argument is read only by the
     * thumbnail init below and is not stored.
     */
    var exportSettings: OutputFileConfigModel = OutputFileConfigModel()

    val loadingState: MutableState<Boolean> = mutableStateOf(false)

    val _progress: MutableStateFlow<Float> = MutableStateFlow(0.0f)
    /**
     * This is the same flow instance as _progress, not a read-only view, so a write through either
     * name reaches every collector.
     */
    val progress: MutableStateFlow<Float> = _progress

    val _isSharingState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isSharingState: MutableStateFlow<Boolean> = _isSharingState

    /**
     * Reads ExportService.lastStatus once at construction, and later changes to it are not
     * followed.
     */
    val _exportStatusMessage: MutableState<String> = mutableStateOf(ExportService.lastStatus)
    val exportStatusMessage: MutableState<String> = _exportStatusMessage

    val _isRewardAdShown: MutableState<Boolean> = mutableStateOf(false)
    val isRewardAdShown: MutableState<Boolean> = _isRewardAdShown

    val _isDisableBatteryDialogShown: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isDisableBatteryDialogShown: MutableStateFlow<Boolean> = _isDisableBatteryDialogShown

    val _isReviewRequested: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isReviewRequested: MutableStateFlow<Boolean> = _isReviewRequested

    val operationStatus: MutableStateFlow<OperationStatusType> = MutableStateFlow(OperationStatusType.NONE)

    init {
        // Created but never stored.
        MutableStateFlow(false)
    }

    val isThumbnailLoaded: MutableState<Boolean> = mutableStateOf(false)
    var thumbInfo: ThumbAttributeModel = ThumbAttributeModel()

    init {
        val thumbnailViewModel = ThumbnailViewModel.instance
        val thumbSize = 720
        // Request a thumbnail for the first clip when it has not been loaded yet.
        if (exportConfig.visualConfigModel.fileConfigModels.isNotEmpty()) {
            val name = FileManager.getFileNameFromUri(exportConfig.visualConfigModel.fileConfigModels[0].fileUri)
            val uri = exportConfig.visualConfigModel.fileConfigModels[0].fileUri
            // Only the first entry of fileConfigModels is used, identified by its URI and by the
            // file name taken from that URI.
            thumbInfo = ThumbAttributeModel(dimension = Pair(thumbSize, thumbSize), fileName = name, fileUri = uri)
            if (thumbInfo.loadingState == LoadingState.None) {
                val thumbPath = FileManager.getVideoPath(getContext(), thumbInfo.fileUri)
                // Captures the model assigned here, so the coroutine loads this model even if
                // thumbInfo is reassigned before the launch runs.
                val info = thumbInfo
                thumbnailViewModel.viewModelScope.launch {
                    ThumbnailViewModel.loadThumbnail(info, thumbPath)
                }
            }
        }
    }

    /**
     * The export's states. ExportListener sets them from the engine's callbacks; the view reads a
     * finished export as stateFullScreenUri (the result and its share row) and a failed one as
     * isCancelled (the report prompt).
     */
    var isRetrying: Boolean = false
    val isExporting: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val showProgress: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val exportCompleted: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * stateFullScreenUri and showQuickActions are the exportCompleted flow itself, exportFailed is
     * isCancelled, and isPromptVisible is isDisableBatteryDialogShown, so setting one name sets
     * its partners.
     */
    val stateFullScreenUri: MutableStateFlow<Boolean> = exportCompleted
    val exportFailed: MutableStateFlow<Boolean> = isCancelled
    val isPromptVisible: MutableStateFlow<Boolean> = isDisableBatteryDialogShown
    val showQuickActions: MutableStateFlow<Boolean> = exportCompleted
    val isExportSaved: MutableState<Boolean> = mutableStateOf(false)
    val isCancelable: MutableState<Boolean> = mutableStateOf(true)
    val isTopBarHidden: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Declared last so that every property above is initialized before ExportListener receives
     * this; a property added below it would still be unset then.
     */
    val exportListener: ExportListener = ExportListener(this)

    fun showProgressDialog() {
        showProgress.value = true
    }

    /** A finished export is saved to the device. */
    fun onExportFinished() {
        isExportSaved.value = true
        operationStatus.value = OperationStatusType.SUCCESS
    }

    /** The retry starts the export again the way the view first started it. */
    fun retryExport() {
        // Passes false to the host's startExport and leaves isRetrying unchanged.
        startExport(false)
    }

    /**
     * Back, Done and the system back: a failed export goes home, a running one is cancelled (then
     * back to the latest draft), a finished one goes back to the latest draft.
     */
    suspend fun handleBackPress() {
        // isCancelled is tested first, so a failed export goes home even while isExporting is
        // still true.
        if (isCancelled.value) {
            onTapCancelExportFail()
        } else if (isExporting.value) {
            // The stop callback is not a suspend function, so it starts a MainScope coroutine to
            // run onExportCancel, which calls goBack. The value true is passed to the host
            // unchanged.
            stopExportProcess({ MainScope().launch { onExportCancel() } }, true)
        } else {
            goBack()
        }
    }

    fun goBack() {
        val draft = getLatestDraft()
        // With no saved drafts there is nothing to return to, so the home screen is shown instead.
        if (draft == null) {
            backToHomeScreen()
            return
        }
        onClickBack(draft)
    }

    companion object {
        /**
         * It lives on the companion, so one value is shared by every ExportComponent.
         */
        var skipFinishCallback: Boolean = false

        @JvmStatic
        fun getLatestDraft(): DraftCardModel? {
            val draftJni: DraftJniWrapper = DraftJniHolder.jniWrapper
            val draftIds = draftJni.getDataForLazyColumnList()
            if (draftIds.isEmpty()) {
                return null
            }
            // reverse() works in place and moves the last list entry to index 0. For ids [a, b,
            // c], the draft read is c.
            draftIds.reverse()
            val draftId: String = draftIds[0]
            val projectTitles = draftJni.getDataForProjectTitleList()
            // Titles are reversed the same way, so the title taken is the last one, read as the
            // partner of the chosen id.
            projectTitles.reverse()
            val projectTitle: String = projectTitles[0]
            val metaData = draftJni.getMetaData(draftId)
            val draft = JsonFactory.createJson().decodeFromString(DraftCardModel.serializer(), metaData)
            draft.projectId = draftId
            draft.projectTitle = projectTitle
            return draft
        }
    }
}
