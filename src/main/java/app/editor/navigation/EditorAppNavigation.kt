/*
 * Hosts the editor activity's top-level screens and picks which one to compose (media picker,
 * editor or export) from the ScreenViewType held in viewState. At construction the shared
 * OverlayController is stored in AppSettings.sessionState, and the editor screen hosts its view as
 * the preview. The editor and export screens read the global EditorState fields and then set them
 * back to defaults on every composition. The export screen decodes the output configuration from
 * the JNI layer once and caches it in EditorState for later compositions.
 */
package app.editor.navigation

import android.app.Activity
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.draft.DraftJniHolder
import app.editor.model.OutputFileConfigModel
import app.editor.viewmodel.EditorScreen
import app.editor2.ExportView
import app.EditorState
import app.editor.handlers.FileModelsHandler
import app.compose.DispatchLambda_1
import android.os.Vibrator
import app.mediapicker.ui.PickerLambda2
import app.editor.model.DraftCardModel
import com.draranor.videoeditor_vidart.ui.export.QuickActions
import app.AppSettings
import app.editor.OverlayController
import app.mediapicker.MediaPickerScreenView
import app.mediapicker.model.MediaPickerScreenModel
import app.premium.PremiumActivityBridge
import app.serialization.JsonFactory
import app.state.StateUtils
import app.ui.master.EditorComponents
import com.draranor.editor.data.ScreenViewType
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.MediaPickerType
import editor.export.ExportController

/**
 * The bridge's activity must also implement ExportController, or the cast in the field below
 * throws ClassCastException during construction.
 */
class EditorAppNavigation(
    val editorInterface: PremiumActivityBridge,
    initialView: ScreenViewType
) {
    /**
     * screenContent reads this through StateUtils.observe and branches on its value, so the screen
     * shown depends on what is stored here.
     */
    val viewState = StateUtils.createState(initialView)
    /**
     * A single instance per navigation object: renderPreview hosts its overlayView, and init
     * publishes it through AppSettings.sessionState.
     */
    val previewHolder = OverlayController(editorInterface.getActivity())
    val exportController = editorInterface.getActivity() as ExportController

    init {
        // set the singleton object before any view gets created
        AppSettings.sessionState = previewHolder
    }

    @Composable
    fun screenContent() {
        val state by StateUtils.observe(viewState)
        // The media picker always opens with a fixed model for video picking, with both boolean
        // flags set to true.
        when (state) {
            ScreenViewType.MEDIA_PICKER -> {
                renderMediaPicker(
                    MediaPickerScreenModel(
                        MediaPickerType.VIDEO, true, true
                    ), editorInterface.getActivity()
                )
            }
            ScreenViewType.EDITOR -> {
                renderEditor()
            }
            ScreenViewType.EXPORT -> {
                renderExport()
            }
        }
    }

    @Composable
    fun renderPreview(overlay: OverlayController) {
        // The factory returns the controller's existing view rather than building a new one, so
        // the same view instance is shown as the editor preview.
        val overlayView = overlay.overlayView
        AndroidView(
            factory = {
                overlayView
            },
            modifier = Modifier.fillMaxWidth().fillMaxHeight()
        )
    }

    @Composable
    fun renderEditor() {
        // Captures featureViewType and debugMode before they are reset below. Only this
        // composition sees non-default values.
        // Built once while the editor is shown: a recomposition must not start a second editor.
        val editorScreen = remember { EditorScreen(
            {
                // A 50 ms pulse, only on devices that report a vibrator.
                val vibrator = editorInterface.getContext().getSystemService("vibrator") as Vibrator
                if (vibrator.hasVibrator()) vibrator.vibrate(50L)
            },
            DispatchLambda_1(this),
            { editorInterface.getActivity().finish() },
            EditorState.config,
            CompressVideoAction(this),
            ExtractAudioAction(),
            ReverseVideoAction(this),
            { true },
            { },
            { },
            EditorState.featureViewType,
            EditorState.debugMode,
            editorInterface
        ) }
        // The preview is passed in as slot content, so EditorScreen decides where the overlay view
        // is placed.
        editorScreen.renderScreen {
            renderPreview(previewHolder)
        }

        // These resets run on every recomposition, not only the first. Because adsEnabled is
        // cleared here as well, a later export screen sees false unless something sets it again.
        EditorState.adsEnabled = false
        EditorState.featureViewType = EditorFeatureViewType.ALL
        EditorState.debugMode = false

    }

    @Composable
    fun renderExport() {
        EditorComponents().LoadingIcon()
        EditorComponents().ActionButton { editorInterface.getActivity().finish() }
        // On the first export composition with no cached profile, the JSON from the JNI wrapper is
        // decoded. A malformed string makes decodeFromString throw, and the screen is not built.
        if (EditorState.profile == null) {
            val json = JsonFactory.createJson()
            val jsonString = DraftJniHolder.jniWrapper.getOutputFileConfigModel()
            val outputProfile =
                json.decodeFromString(OutputFileConfigModel.serializer(), jsonString)
            val outputConfig = outputProfile.visualConfigModel
            EditorState.profile = outputConfig
            EditorState.session = outputProfile
        }
        // Non-null here because the branch above fills the profile whenever it is empty.
        val outputConfig = EditorState.profile!!
        val outputProfile = EditorState.session
        // The value is read before the reset on the next line, so ConditionalSaveAction gets the
        // setting in effect when export opened. A recomposition after that reads false.
        val adsEnabled = EditorState.adsEnabled
        EditorState.adsEnabled = false
        EditorState.featureViewType = EditorFeatureViewType.ALL
        EditorState.debugMode = false
        // The start time is taken again on each composition, and it is passed to
        // CancelExportAction.
        val startTime = System.currentTimeMillis()

        val exportProgressView = ExportView(
            outputProfile,
            ConditionalSaveAction(adsEnabled, this, outputConfig, outputProfile),
            backToHomeScreen = { editorInterface.getActivity().finish() },
            goToProCard = { editorInterface.showPremiumPrompt() },
            completedExport = { },
            stopExportProcess = CancelExportAction(startTime, this),
            exportListener = RegisterExportListenerAction(this),
            onClickBack = BackToEditorAction(this),
            onClickedQuickAction = { draft, action -> PickerLambda2(this, draft, action) },
            shareFile = ShareExportAction(this),
            showInAppReview = { },
            requestDisableBatteryOptimization = { exportController.clearExport() },
            isBatterOptimizationEnabled = { exportController.isExporting() },
            getContext = { editorInterface.getContext() },
            getActivity = { editorInterface.getActivity() },
        )
        // Called on each composition of renderExport with the ExportView built just above.
        exportProgressView.Content()

    }

    @Composable
    fun renderMediaPicker(mediaPickerModel: MediaPickerScreenModel, activity: Activity) {
        // Picked videos go through import compression; the picked list (the fourth argument)
        // opens the editor on a new draft. The close request finishes the activity.
        MediaPickerScreenView(
            mediaPickerModel,
            CompressVideoAction(this),
            { },
            FileModelsHandler(this, 1),
            { editorInterface.getActivity().finish() },
            { activity }
        ).renderScreen()
    }
}
