/*
 * Dispatches a tap on a ButtonItem from the clip edit panel to an editor action. invoke takes the
 * view model's listener as the EditorController. It pauses that controller for a fixed set of
 * tools, then matches the item's name against ToolMenuItems names and EditorFeatureType.SPEED's
 * featureName. A matched branch opens a feature view, changes the selected element through the
 * controller, starts file work with a callback object, or logs an analytics event and shows a
 * toast. Many branches end with refreshButtons so the panel rebuilds its buttons.
 */
package editor.compose.bridge

import android.widget.Toast
import com.draranor.editor.data.enums.EditorFeatureType
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.firebase.FeaturesFieldValuesFB
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.editor.viewmodel.EditorController
import app.editor.toolmenu.ToolMenuItems
import app.editor.fileediting.EditOptionsViewModel
import app.editor.fileediting.AudioExtractionCallback
import app.editor.fileediting.ReverseVideoCallback
import app.editor.fileediting.OnReplaceVideoClickedContinuation
import app.storage.FileManager
import app.device.AnalyticsLogger
import app.model.ButtonItem

/**
 * Handles a ButtonItem tapped in the clip edit panel (caseIndex 1). target and argument must be
 * the panel's view model and the item, or the casts throw ClassCastException. (The compiled class
 * also held a lambda of the Compose text context menu under caseIndex 0; that is the library's.)
 */
class ShowDialogAction(
    @JvmField val caseIndex: Int,
    @JvmField val target: Any,
    @JvmField val argument: Any,
) : () -> Any {
    /**
     * Returns Unit.
     */
    override fun invoke(): Any {
        // Every caseIndex value reaches the else branch, so the casts below run no matter which
        // index was stored.
        return when (caseIndex) {
            else -> {
                val viewModel = target as EditOptionsViewModel
                val item = argument as ButtonItem
                // Every branch below works through this controller rather than through the view
                // model's own state, except backTool, which only dismisses the view.
                val controller: EditorController = viewModel.listener
                // The pause runs before the name dispatch, so playback is already paused when the
                // splitAudio, deleteTool or duplicateTool branch acts. addSound, lookupTool and
                // extractTool have no branch of their own below, so for them this pause is all
                // this method does.
                if (listOf(
                        ToolMenuItems.addSound().name,
                        ToolMenuItems.lookupTool().name,
                        ToolMenuItems.extractTool().name,
                        ToolMenuItems.deleteTool().name,
                        ToolMenuItems.duplicateTool().name,
                        ToolMenuItems.splitAudio().name
                    ).contains(item.name)
                ) {
                    controller.pause()
                }
                // Names are compared as strings in branch order and the first equal one wins. If
                // two menu items ever shared a name, only the earlier branch would run. The speed
                // entry is keyed on EditorFeatureType.SPEED.featureName rather than on a
                // ToolMenuItems name.
                when (item.name) {
                    ToolMenuItems.backTool().name -> {
                        // Back closes the panel without refreshing the buttons, since the view is
                        // being dismissed.
                        viewModel.onDismissView()
                    }


                    ToolMenuItems.audioVolume().name -> {
                        controller.openFeature(
                            EditorFeatureViewType.VOLUME
                        )
                    }

                    // Speed opens the INTERMEDIATE_SPEED view, not a plain speed view.
                    EditorFeatureType.SPEED.featureName -> {
                        controller.openFeature(
                            EditorFeatureViewType.INTERMEDIATE_SPEED
                        )
                    }

                    ToolMenuItems.splitAudio().name -> {
                        // The loading indicator is shown before the list is fetched. The same list
                        // is stored on videoList and passed to the companion launchListLoad, so
                        // both hold one list instance.
                        controller.showLoading()
                        val list = viewModel.getVideoList.invoke()
                        viewModel.videoList = list
                        EditOptionsViewModel.launchListLoad(list)
                        viewModel.refreshButtons()
                    }

                    // The duplicateTool and deleteTool entries pass no element. Each calls one
                    // argument-less controller method and then refreshes the buttons, so which
                    // clip is affected is decided inside the controller.
                    ToolMenuItems.duplicateTool().name -> {
                        controller.resetState()
                        viewModel.refreshButtons()
                    }

                    ToolMenuItems.deleteTool().name -> {
                        controller.init()
                        viewModel.refreshButtons()
                    }

                    // The next four entries (quaternaryTool, presetTool, addAdjust and addFilter)
                    // only open a feature view: TRANSFORM, BASIC, LOCAL_ADJUST and LOCAL_FILTER.
                    // None of them pauses playback or refreshes the buttons.
                    ToolMenuItems.quaternaryTool().name -> {
                        controller.openFeature(
                            EditorFeatureViewType.TRANSFORM
                        )
                    }

                    ToolMenuItems.presetTool().name -> {
                        controller.openFeature(
                            EditorFeatureViewType.BASIC
                        )
                    }

                    ToolMenuItems.addAdjust().name -> {
                        controller.openFeature(
                            EditorFeatureViewType.LOCAL_ADJUST
                        )
                    }

                    ToolMenuItems.addFilter().name -> {
                        controller.openFeature(
                            EditorFeatureViewType.LOCAL_FILTER
                        )
                    }

                    ToolMenuItems.extractAudio().name -> {
                        // The folder is fetched or created on each tap, so the first extraction
                        // does not depend on it already existing.
                        val audioDirectory = FileManager.getOrCreateFolder("InternalAudioDirectory/")
                        val selectedElement = controller.getSelectedElement()
                        // Path separators and colons are not allowed in the generated file name.
                        val audioFileName: String =
                            selectedElement.fileUri.filter { it != '/' && it != ':' } + ".mp3"
                        val audioPath: String = FileManager.joinPath(audioDirectory, audioFileName)
                        // The callback holds the view model, the file name, the full path and the
                        // selected element, for whatever showMessageDialog later invokes on it.
                        val audioExtractionCallback: AudioExtractionCallback = AudioExtractionCallback(
                            viewModel, audioFileName, audioPath, selectedElement
                        )
                        // The source path comes from FileManager.getVideoPath with the project
                        // context and the clip URI; the output is the audioPath built above.
                        // refreshButtons runs as soon as this call returns.
                        controller.showMessageDialog(
                            FileManager.getVideoPath(
                                controller.getProjectInfo().getContext(), selectedElement.fileUri
                            ), audioPath, audioExtractionCallback
                        )
                        viewModel.refreshButtons()
                    }

                    ToolMenuItems.recoverAudio().name -> {
                        // Unlike the other logged branches, recover audio logs a
                        // FEATURE_USAGE_EVENT with a final argument of true. It then stops
                        // playback and prepares export, in that order.
                        AnalyticsLogger.logEvent(
                            FirebaseEvents.FEATURE_USAGE_EVENT.title,
                            FirebaseCustomDefinition.IMPRESSION.title,
                            FeaturesFieldValuesFB.FEATURE_RECOVER_AUDIO.featureTitle,
                            true
                        )
                        controller.stopPlayback()
                        controller.prepareExport()
                        viewModel.refreshButtons()
                    }

                    // This branch and the nine later log-and-toast branches share one pattern: log
                    // a FEATURE_VIEW_OPEN_EVENT impression with false, then show a short toast
                    // through the project context. They never refresh the buttons.
                    ToolMenuItems.animationPresets().name -> {
                        AnalyticsLogger.logEvent(
                            FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                            FirebaseCustomDefinition.IMPRESSION.title,
                            FeaturesFieldValuesFB.FEATURE_ANIMATIONS.featureTitle,
                            false
                        )
                        Toast.makeText(
                            controller.getProjectInfo().getContext(),
                            "Coming Soon...",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    // Same pattern, with the intermediate effects feature title.
                    ToolMenuItems.effectsPanel().name -> {
                        AnalyticsLogger.logEvent(
                            FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                            FirebaseCustomDefinition.IMPRESSION.title,
                            FeaturesFieldValuesFB.FEATURE_INTERMEDIATE_EFFECTS.featureTitle,
                            false
                        )
                        Toast.makeText(
                            controller.getProjectInfo().getContext(),
                            "Coming Soon...",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    // Same pattern, with the isolate voice feature title.
                    ToolMenuItems.isolateVoice().name -> {
                        AnalyticsLogger.logEvent(
                            FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                            FirebaseCustomDefinition.IMPRESSION.title,
                            FeaturesFieldValuesFB.FEATURE_ISOLATE_VOICE.featureTitle,
                            false
                        )
                        Toast.makeText(
                            controller.getProjectInfo().getContext(),
                            "Coming Soon...",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    // Reverse logs its view-open event and then picks a path by whether the
                    // element already has a reversedFilePath. The reverse and replace branches are
                    // the only logged branches that refresh the buttons afterwards.
                    ToolMenuItems.reverseItem.name -> {
                        AnalyticsLogger.logEvent(
                            FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                            FirebaseCustomDefinition.IMPRESSION.title,
                            FeaturesFieldValuesFB.FEATURE_REVERSE_VIDEO.featureTitle,
                            false
                        )
                        // Both paths below work on the value returned by copy() and pass that
                        // value to the controller. The selected element is not changed here
                        // directly.
                        val copy = controller.getSelectedElement().copy()
                        // Worked example: a clip with a reversed file and isVideoReversed false
                        // becomes true, and the toast reads Video Reversed. A second tap flips it
                        // back to false and shows Cancel Reverse.
                        if (copy.reversedFilePath != null) {
                            // A reversed file already exists, so only the flag is toggled.
                            copy.isVideoReversed = !copy.isVideoReversed
                            controller.removeElement(copy)
                            Toast.makeText(
                                controller.getProjectInfo().getContext(),
                                if (copy.isVideoReversed) "Video Reversed" else "Cancel Reverse",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            // With no reversed file yet, the controller gets the copy, a target
                            // path from buildReversedVideoPath(fileUri) and a ReverseVideoCallback
                            // holding the view model and the copy. No toast is shown on this path.
                            controller.updateElement(
                                copy,
                                FileManager.buildReversedVideoPath(copy.fileUri),
                                ReverseVideoCallback(
                                    viewModel, copy
                                )
                            )
                        }
                        // The refresh runs on both reverse paths.
                        viewModel.refreshButtons()
                    }

                    ToolMenuItems.replaceItem.name -> {
                        AnalyticsLogger.logEvent(
                            FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                            FirebaseCustomDefinition.IMPRESSION.title,
                            FeaturesFieldValuesFB.FEATURE_REPLACE_VIDEO.featureTitle,
                            false
                        )
                        // The replace flow runs as a coroutine in viewModelScope, so it is
                        // cancelled when the view model is cleared. launch returns at once, so
                        // refreshButtons does not wait for the block.
                        viewModel.viewModelScope.launch(
                            block = OnReplaceVideoClickedContinuation(viewModel, null)
                        )
                        viewModel.refreshButtons()
                    }

                    // Same pattern, with the remove background feature title.
                    ToolMenuItems.removeBgItem.name -> {
                        AnalyticsLogger.logEvent(
                            FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                            FirebaseCustomDefinition.IMPRESSION.title,
                            FeaturesFieldValuesFB.FEATURE_REMOVE_BG.featureTitle,
                            false
                        )
                        Toast.makeText(
                            controller.getProjectInfo().getContext(),
                            "Coming Soon...",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    // Same pattern, with the beats feature title.
                    ToolMenuItems.beatsItem.name -> {
                        AnalyticsLogger.logEvent(
                            FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                            FirebaseCustomDefinition.IMPRESSION.title,
                            FeaturesFieldValuesFB.FEATURE_BEATS.featureTitle,
                            false
                        )
                        Toast.makeText(
                            controller.getProjectInfo().getContext(),
                            "Coming Soon...",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    // reduceNoise and enhanceVoice are called as functions, while items such as
                    // beatsItem and maskItem are read as properties. Either way, only their name
                    // is compared.
                    ToolMenuItems.reduceNoise().name -> {
                        AnalyticsLogger.logEvent(
                            FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                            FirebaseCustomDefinition.IMPRESSION.title,
                            FeaturesFieldValuesFB.FEATURE_REDUCE_NOISE.featureTitle,
                            false
                        )
                        Toast.makeText(
                            controller.getProjectInfo().getContext(),
                            "Coming Soon...",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    // Same pattern, with the audio effects feature title.
                    ToolMenuItems.audioEffectsItem.name -> {
                        AnalyticsLogger.logEvent(
                            FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                            FirebaseCustomDefinition.IMPRESSION.title,
                            FeaturesFieldValuesFB.FEATURE_AUDIO_EFFECTS.featureTitle,
                            false
                        )
                        Toast.makeText(
                            controller.getProjectInfo().getContext(),
                            "Coming Soon...",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    // Same pattern, with the enhance voice feature title.
                    ToolMenuItems.enhanceVoice().name -> {
                        AnalyticsLogger.logEvent(
                            FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                            FirebaseCustomDefinition.IMPRESSION.title,
                            FeaturesFieldValuesFB.FEATURE_ENHANCE_VOICE.featureTitle,
                            false
                        )
                        Toast.makeText(
                            controller.getProjectInfo().getContext(),
                            "Coming Soon...",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    // Same pattern, with the opacity feature title.
                    ToolMenuItems.opacityItem.name -> {
                        AnalyticsLogger.logEvent(
                            FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                            FirebaseCustomDefinition.IMPRESSION.title,
                            FeaturesFieldValuesFB.FEATURE_OPACITY.featureTitle,
                            false
                        )
                        Toast.makeText(
                            controller.getProjectInfo().getContext(),
                            "Coming Soon...",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    // The last log-and-toast branch, with the mask feature title.
                    ToolMenuItems.maskItem.name -> {
                        AnalyticsLogger.logEvent(
                            FirebaseEvents.FEATURE_VIEW_OPEN_EVENT.title,
                            FirebaseCustomDefinition.IMPRESSION.title,
                            FeaturesFieldValuesFB.FEATURE_MASK.featureTitle,
                            false
                        )
                        Toast.makeText(
                            controller.getProjectInfo().getContext(),
                            "Coming Soon...",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                }
                // The inner when is used as a statement, so its branch values are discarded and
                // Unit is always returned.
                Unit
            }
        }
    }

}
