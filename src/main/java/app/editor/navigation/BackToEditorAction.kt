/*
 * Takes the user from the export screen back to the editor. It logs an impression event whose key
 * ends with the editor interface's suffix, then cancels the running export through the owner's
 * export controller. It then loads the given draft into the shared EditorState and switches the
 * owner's view state to the editor screen.
 */
package app.editor.navigation

import app.device.AnalyticsLogger
import com.draranor.editor.data.ScreenViewType
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import app.editor.model.DraftCardModel
import app.EditorState

class BackToEditorAction(private val owner: EditorAppNavigation) : (DraftCardModel) -> Unit {
    override operator fun invoke(config: DraftCardModel) {
        AnalyticsLogger.logEvent2(
            FirebaseEvents.KEY_VIDEO_EDITOR_ANALYTICS_EVENT.title +
                    "_${owner.editorInterface.analyticsKeySuffix()}",
            FirebaseCustomDefinition.IMPRESSION.title,
            "back_export_to_editor_view",
            true
        )

        owner.exportController.cancelExport()

        // Shared state is written before the screen switch, so the draft and the ALL feature view
        // are already set when the view state changes.
        EditorState.config = config
        EditorState.featureViewType = EditorFeatureViewType.ALL
        owner.viewState.set(ScreenViewType.EDITOR)

    }
}
