/*
 * Loads a draft into the editor. With a non-empty projectId, it reads the stored config through
 * the JNI draft store, decodes it, merges the listener's changed operations and adjusts it when it
 * was saved under another app version. Without one, it gives the draft a random id, logs a
 * feature-usage event and builds the config from the draft's videos. Both paths then refresh
 * durations, seek to zero, update undo/redo, prepare the player and publish the file list. The
 * loading state is set to loading first and to success last, both on the main dispatcher.
 */
package app.editor.viewmodel

import app.device.AnalyticsLogger
import app.draft.DraftJniHolder
import app.editor.model.DraftCardModel
import app.editor.model.VisualConfigModel
import app.editor.toolmenu.DefaultStyles
import app.serialization.JsonFactory
import viewmodel.EditorViewModel
import com.draranor.editor.data.enums.ConfigOperations
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.LoadingState
import com.draranor.editor.data.enums.ViewInteractionState
import com.draranor.editor.data.enums.firebase.FeaturesFieldValuesFB
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

internal suspend fun EditorViewModel.setDraftData(draftCardModel: DraftCardModel) {
    withContext(Dispatchers.Main) {
        loadingStateFlow.value = LoadingState.loading
    }
    // This is stored before the branch, so the new-draft path below writes its random id onto this
    // stored model.
    fileModelRepository.configFile = draftCardModel.copy()
    if (draftCardModel.projectId.isNotEmpty()) {
        val packageInfo = editorInterface.getContext().packageManager.getPackageInfo(
            editorInterface.getContext().packageName,
            0
        )
        val configJSON: String =
            DraftJniHolder.jniWrapper.getConfig(draftCardModel.projectId)
        val visualConfigModel: VisualConfigModel =
            JsonFactory.createJson().decodeFromString(VisualConfigModel.serializer(), configJSON)

        // Asks the listener's current state which operations differ from the decoded config, then
        // records them on the copy before it is applied.
        val configOperations: ArrayList<ConfigOperations> =
            fileModelRepository.listener.current().getChangedOperations(visualConfigModel)

        val tempConfig = visualConfigModel.copy()
        var canvasRatioModel = tempConfig.canvasRatioModel
        val originalRatioIconModel = tempConfig.originalRatioIconModel
        tempConfig.updateConfigOperationList(configOperations)
        // Ratio adjustments run only when the saved versionName differs from the installed one. A
        // fallback ratio is reset to the first file's width and height, which throws if
        // fileConfigModels is empty.
        if (tempConfig.versionName != packageInfo.versionName) {
            if (canvasRatioModel == DefaultStyles.defaultStyle) {
                canvasRatioModel = originalRatioIconModel
            }

            if (originalRatioIconModel == DefaultStyles.fallbackStyle) {
                originalRatioIconModel.ratioW =
                    tempConfig.fileConfigModels[0].fileWidth.toFloat() // DO NOT CHANGE ITS ORDER
                originalRatioIconModel.ratioH =
                    tempConfig.fileConfigModels[0].fileHeight.toFloat() // DO NOT CHANGE ITS ORDER
                tempConfig.addOperation(ConfigOperations.ScreenDimensions)
            }
            if (tempConfig.versionName == "-1") {
                tempConfig.versionName = packageInfo.versionName.toString()
            }

        }

        // The snapshot is taken before apply, so it holds the config as loaded.
        fileModelRepository.snapshots.add(tempConfig.copy())
        fileModelRepository.listener.apply(tempConfig)
        isFirstLaunch = false
    } else {
        // A new draft gets the id it is stored under in the draft store.
        fileModelRepository.configFile.projectId = UUID.randomUUID().toString()
        // Log analytics

        val featureUsage = if (draftCardModel.videoFileModelList.size > 1)
            FeaturesFieldValuesFB.FEATURE_MULTIPLE_VIDEO
        else
            FeaturesFieldValuesFB.FEATURE_SINGLE_VIDEO

        AnalyticsLogger.logEvent(
            FirebaseEvents.FEATURE_USAGE_EVENT.title,
            FirebaseCustomDefinition.IMPRESSION.title,
            featureUsage.featureTitle,
            true
        )

        // Each video adds its own file config. The first file's size then sets the original ratio
        // and queues a ScreenDimensions operation.
        draftCardModel.videoFileModelList.forEach { videoFileModel ->
            addVideoFileConfig(videoFileModel, this)
        }
        val tempConfig = fileModelRepository.state
        val originalRatioIconModel = tempConfig.originalRatioIconModel
        originalRatioIconModel.ratioW =
            tempConfig.fileConfigModels[0].fileWidth.toFloat() // DO NOT CHANGE ITS ORDER
        originalRatioIconModel.ratioH =
            tempConfig.fileConfigModels[0].fileHeight.toFloat() // DO NOT CHANGE ITS ORDER
        tempConfig.addOperation(ConfigOperations.ScreenDimensions)

    }

    val currentState = getFileConfigs()
    updateTimelineDurations(currentState)
    seekTo(0L)
    updateUndoRedoState()
    editorNotifier.preparePlayer()
    publishFileConfigList()
    withContext(Dispatchers.Main) {

        updateVolumeState()

        val featureViewType = editorFeatureViewTypeState.getValue()
        // first() throws if getFileConfigs() returns an empty list.
        if (featureViewType == EditorFeatureViewType.INTERMEDIATE_EDIT) {
            selectCurrentElement(getFileConfigs().first())
        }

        // Success is set last, after the player and the file list are ready.
        loadingStateFlow.value = LoadingState.success
        interactionState = ViewInteractionState.ACTIVE
    }
}
