/*
 * Handles a quick action picked after export: it logs an impression event, then moves to another
 * screen. The aspect-ratio and export-options actions store the draft in EditorState.config and
 * open the editor. New project opens the media picker and leaves the stored draft alone. Export
 * options first cancels the export in progress.
 */
package app.mediapicker.ui

import app.editor.navigation.EditorAppNavigation
import app.device.AnalyticsLogger
import app.editor.model.DraftCardModel
import app.EditorState
import com.draranor.editor.data.ScreenViewType
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import com.draranor.videoeditor_vidart.ui.export.QuickActions

/**
 * The event name is the analytics key, an underscore, then the editor's suffix.
 */
internal val PickerLambda2 =
    { navigation: EditorAppNavigation, draftModel: DraftCardModel, quickAction: QuickActions ->
        val navigator = navigation.viewState
        AnalyticsLogger.logEvent(
            FirebaseEvents.KEY_VIDEO_EDITOR_ANALYTICS_EVENT.title + "_" + navigation.editorInterface.analyticsKeySuffix(),
            FirebaseCustomDefinition.IMPRESSION.title,
            "back_export_to_editor_view",
            true
        )
        when (quickAction) {
            QuickActions.ASPECT_RATIO -> {
                // The draft and the ratio view are stored before the screen switches to the
                // editor.
                EditorState.config = draftModel
                EditorState.featureViewType = EditorFeatureViewType.RATIO
                navigator.set(ScreenViewType.EDITOR)
            }

            QuickActions.NEW_PROJECT -> {
                navigator.set(ScreenViewType.MEDIA_PICKER)
            }

            QuickActions.EXPORT_OPTIONS -> {
                // Stops the running export before going back to the editor.
                navigation.exportController.cancelExport()
                EditorState.config = draftModel
                EditorState.debugMode = true
                navigator.set(ScreenViewType.EDITOR)
            }
        }
    }
