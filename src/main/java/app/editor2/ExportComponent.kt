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
import androidx.compose.runtime.mutableStateOf as r1_2
import androidx.compose.runtime.MutableState as y0_2
import kotlinx.coroutines.flow.MutableStateFlow as c_2
import kotlinx.coroutines.flow.MutableStateFlow as b_2
import kotlinx.coroutines.MainScope
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.launch
import thumbs.ThumbnailViewModel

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

    val isCancelled = b_2(false)

    var exportSettings: OutputFileConfigModel = OutputFileConfigModel()

    val loadingState: y0_2<Boolean> = r1_2(false)

    /**
     * progress is the same holder as _progress, so writes through either are seen by both.
     */
    val _progress: c_2<Float> = b_2(0.0f)
    val progress: c_2<Float> = _progress

    val _isSharingState: c_2<Boolean> = b_2(false)
    val isSharingState: c_2<Boolean> = _isSharingState

    /**
     * Seeded from ExportService.lastStatus at construction, so it shows the status recorded before
     * this component existed.
     */
    val _exportStatusMessage: y0_2<String> = r1_2(ExportService.lastStatus)
    val exportStatusMessage: y0_2<String> = _exportStatusMessage

    val _isRewardAdShown: y0_2<Boolean> = r1_2(false)
    val isRewardAdShown: y0_2<Boolean> = _isRewardAdShown

    val _isDisableBatteryDialogShown: c_2<Boolean> = b_2(false)
    val isDisableBatteryDialogShown: c_2<Boolean> = _isDisableBatteryDialogShown

    val _isReviewRequested: c_2<Boolean> = b_2(false)
    val isReviewRequested: c_2<Boolean> = _isReviewRequested

    val operationStatus: c_2<OperationStatusType> = b_2(OperationStatusType.NONE)

    init {
        // Created but never stored.
        b_2(false)
    }

    val isThumbnailLoaded: y0_2<Boolean> = r1_2(false)
    var thumbInfo: ThumbAttributeModel = ThumbAttributeModel()

    init {
        // getContext() is called here during construction, so it must already work before the
        // component is fully built.
        val thumbnailViewModel = ThumbnailViewModel.instance
        val thumbSize = 720
        // Request a thumbnail for the first clip when it has not been loaded yet.
        if (exportConfig.visualConfigModel.fileConfigModels.isNotEmpty()) {
            val name = FileManager.getFileNameFromUri(exportConfig.visualConfigModel.fileConfigModels[0].fileUri)
            val uri = exportConfig.visualConfigModel.fileConfigModels[0].fileUri
            thumbInfo = ThumbAttributeModel(dimension = Pair(thumbSize, thumbSize), fileName = name, fileUri = uri)
            if (thumbInfo.loadingState == LoadingState.None) {
                val thumbPath = FileManager.getVideoPath(getContext(), thumbInfo.fileUri)
                // Captured in a local so the coroutine loads this instance even if thumbInfo is
                // later reassigned.
                val info = thumbInfo
                // The load is tied to the ThumbnailViewModel's scope, not to this component.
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
    val isExporting: c_2<Boolean> = b_2(false)
    val showProgress: c_2<Boolean> = b_2(false)
    val exportCompleted: c_2<Boolean> = b_2(false)
    val stateFullScreenUri: c_2<Boolean> = exportCompleted
    val exportFailed: c_2<Boolean> = isCancelled
    val isPromptVisible: c_2<Boolean> = isDisableBatteryDialogShown
    val showQuickActions: c_2<Boolean> = exportCompleted
    val isExportSaved: y0_2<Boolean> = r1_2(false)
    val isCancelable: y0_2<Boolean> = r1_2(true)
    val isTopBarHidden: y0_2<Boolean> = r1_2(false)

    /**
     * Declared after both init blocks, so ExportListener receives this with all fields above
     * already set.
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
        startExport(false)
    }

    /**
     * Back, Done and the system back: a failed export goes home, a running one is cancelled (then
     * back to the latest draft), a finished one goes back to the latest draft.
     */
    suspend fun handleBackPress() {
        if (isCancelled.value) {
            onTapCancelExportFail()
        } else if (isExporting.value) {
            stopExportProcess({ MainScope().launch { onExportCancel() } }, true)
        } else {
            goBack()
        }
    }

    fun goBack() {
        val draft = getLatestDraft()
        if (draft == null) {
            backToHomeScreen()
            return
        }
        onClickBack(draft)
    }

    companion object {
        var skipFinishCallback: Boolean = false

        @JvmStatic
        fun getLatestDraft(): DraftCardModel? {
            val draftJni: DraftJniWrapper = DraftJniHolder.jniWrapper
            val draftIds = draftJni.getDataForLazyColumnList()
            if (draftIds.isEmpty()) {
                return null
            }
            // reverse() reorders the returned arrays in place, so index 0 becomes the last entry.
            draftIds.reverse()
            val draftId: String = draftIds[0]
            val projectTitles = draftJni.getDataForProjectTitleList()
            projectTitles.reverse()
            val projectTitle: String = projectTitles[0]
            val metaData = draftJni.getMetaData(draftId)
            val draft = JsonFactory.createJson().decodeFromString(DraftCardModel.serializer(), metaData)
            // Id and title come from the JNI lists and override whatever the metadata decoded.
            draft.projectId = draftId
            draft.projectTitle = projectTitle
            return draft
        }
    }
}
