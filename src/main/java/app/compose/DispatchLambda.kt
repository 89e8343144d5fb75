/*
 * When called with the visual and output configurations, logs an export-start impression whose
 * event key joins the editor analytics event title with the interface's suffix. It then stores
 * both configurations in EditorState with ads enabled and switches the view state to the export
 * screen.
 */
package app.compose

import com.draranor.editor.data.ScreenViewType
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import app.editor.navigation.EditorAppNavigation
import app.editor.model.VisualConfigModel
import app.editor.model.OutputFileConfigModel
import app.device.AnalyticsLogger
import app.EditorState

/**
 * Logs the export start and opens the export screen with the given configuration.
 */
class DispatchLambda_1(val `this`: EditorAppNavigation) : (VisualConfigModel, OutputFileConfigModel) -> Unit {

    override operator fun invoke(visualConfig: VisualConfigModel, outputFileConfig: OutputFileConfigModel) {
        AnalyticsLogger.logEvent2(
            FirebaseEvents.KEY_VIDEO_EDITOR_ANALYTICS_EVENT.title + "_" + `this`.editorInterface.analyticsKeySuffix(),
            FirebaseCustomDefinition.IMPRESSION.title,
            "video_export_start",
            true
        )
        // These are written before the view state changes, so they are already set when the switch
        // to EXPORT happens.
        EditorState.profile = visualConfig
        EditorState.session = outputFileConfig
        EditorState.adsEnabled = true
        `this`.viewState.set(ScreenViewType.EXPORT)
    }
}
