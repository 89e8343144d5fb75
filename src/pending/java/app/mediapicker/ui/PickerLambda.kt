package app.mediapicker.ui

import androidx.compose.runtime.Composer
import app.editor.navigation.EditorAppNavigation
import app.editor.handlers.TextContainerPanel2
import app.editor.resources.TextContext
import app.device.AnalyticsLogger
import app.editor.model.DraftCardModel
import app.EditorState
import com.draranor.editor.data.ScreenViewType
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import com.draranor.videoeditor_vidart.ui.export.QuickActions

/**
 * The changed flags are not forwarded; Body always gets 0.
 */
internal val PickerLambda = { actionBar: ActionBar, composer: Composer, changed: Int -> actionBar.Body(composer, 0) }
/**
 * Draws the opacity slider from the panel's toolbar model; the changed flags are not forwarded.
 */
internal val PickerLambda1 = { panel: TextContainerPanel2, composer: Composer, changed: Int ->
    panel.bar.ValueSlider(
        panel.toolbarModel.createTextItem(TextContext.opacity, "Opacity"),
        panel.toolbarModel.opacity,
        null,
        composer,
        0,
        4
    )
    Unit
}
/**
 * The impression is logged once for every quick action, before any navigation.
 */
internal val PickerLambda2 =
    { navigation: EditorAppNavigation, draftModel: DraftCardModel, quickAction: QuickActions ->
        val navigator = navigation.navigator
        AnalyticsLogger.logAnalytics(
            FirebaseEvents.KEY_VIDEO_EDITOR_ANALYTICS_EVENT.getTitle() + "_" + navigation.editorInterface.screenName(),
            FirebaseCustomDefinition.IMPRESSION.getTitle(),
            "back_export_to_editor_view",
            true
        )
        when (quickAction) {
            // EditorState is filled before navigating so the editor opens with this draft in the
            // ratio view.
            QuickActions.ASPECT_RATIO -> {
                EditorState.config = draftModel
                EditorState.featureViewType = EditorFeatureViewType.RATIO
                navigator.navigateTo(ScreenViewType.EDITOR)
            }

            // Leaves EditorState as it is.
            QuickActions.NEW_PROJECT -> {
                navigator.navigateTo(ScreenViewType.MEDIA_PICKER)
            }

            QuickActions.EXPORT_OPTIONS -> {
                // The running export is cancelled before the draft is handed back to the editor.
                navigation.exportController.cancel()
                EditorState.config = draftModel
                EditorState.debugMode = true
                navigator.navigateTo(ScreenViewType.EDITOR)
            }
        }
    }
