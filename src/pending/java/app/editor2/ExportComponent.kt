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
import f0.r1_2
import f0.y0_2
import O3.b_2
import O3.c_2
import kotlinx.coroutines.launch
import thumbs.ThumbnailViewModel

class ExportComponent(
    exportConfig: OutputFileConfigModel,
    val exportRepository: ExportRepository?,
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
    var dialog: androidx.appcompat.app.b_2? = null

    var isCancelled: Boolean = false

    var localExportConfig: OutputFileConfigModel = OutputFileConfigModel(0)

    val loadingState: y0_2 = r1_2.j(false)

    /**
     * progress is the same holder as _progress, so writes through either are seen by both.
     */
    val _progress: c_2 = b_2.a(0.0f)
    val progress: c_2 = _progress

    val _isSharingState: c_2 = b_2.a(false)
    val isSharingState: c_2 = _isSharingState

    /**
     * Seeded from ExportService.lastStatus at construction, so it shows the status recorded before
     * this component existed.
     */
    val _exportStatusMessage: y0_2 = r1_2.j(ExportService.lastStatus)
    val exportStatusMessage: y0_2 = _exportStatusMessage

    val _isRewardAdShown: y0_2 = r1_2.j(false)
    val isRewardAdShown: y0_2 = _isRewardAdShown

    val _isDisableBatteryDialogShown: c_2 = b_2.a(false)
    val isDisableBatteryDialogShown: c_2 = _isDisableBatteryDialogShown

    val _isReviewRequested: c_2 = b_2.a(false)
    val isReviewRequested: c_2 = _isReviewRequested

    val existenceCheckState: c_2 = b_2.a(OperationStatusType.NONE)

    init {
        // Created but never stored.
        b_2.a(false)
    }

    val isThumbnailLoaded: y0_2 = r1_2.j(false)
    var thumbInfo: ThumbAttributeModel = ThumbAttributeModel()

    init {
        // getContext() is called here during construction, so it must already work before the
        // component is fully built.
        val thumbnailViewModel = ThumbnailViewModel.instance
        val thumbSize = 720
        // Request a thumbnail for the first clip when it has not been loaded yet.
        if (exportConfig.timeline.clips.isNotEmpty()) {
            val name = FileManager.getFileName(exportConfig.timeline.clips[0].filePath())
            val uri = exportConfig.timeline.clips[0].filePath()
            thumbInfo = ThumbAttributeModel(size = Pair(thumbSize, thumbSize), name = name, uri = uri)
            if (thumbInfo.loadingState == LoadingState.None) {
                val thumbPath = FileManager.getThumbnailPath(getContext(), thumbInfo.uri)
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
     * Declared after both init blocks, so ExportListener receives this with all fields above
     * already set.
     */
    val exportListener: ExportListener = ExportListener(this)

    fun goBack() {
        val draft = getLatestDraft()
        if (draft == null) {
            backToHomeScreen()
            return
        }
        onClickBack(draft)
    }

    companion object {
        var sDraftCleared: Boolean = false

        @JvmStatic
        fun getLatestDraft(): DraftCardModel? {
            val draftJni: DraftJniWrapper = DraftJniHolder.wrapper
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
            val draft = JsonFactory.get().b(DraftCardModel.serializer(), metaData) as DraftCardModel
            // Id and title come from the JNI lists and override whatever the metadata decoded.
            draft.draftId = draftId
            draft.projectTitle = projectTitle
            return draft
        }
    }
}
