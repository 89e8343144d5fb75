/*
 * Runs one of three actions chosen by kind. Kind 0 logs a text feature impression and then cancels
 * the view model's pending changes. Kind 1 applies a text editor's current UI model and signals
 * that the changes were applied. Any other kind calls the target itself as a function.
 */
package app.editor

import app.device.AnalyticsLogger
import app.editor.actions.TextEditorView
import com.draranor.editor.data.enums.firebase.FeaturesFieldValuesFB
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents

class FeatureUsageAction(
    private val target: Any,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val editorViewModel3 = target as EditorViewModel3
                AnalyticsLogger.logEvent(
                    FirebaseEvents.FEATURE_USAGE_EVENT.title,
                    FirebaseCustomDefinition.IMPRESSION.title,
                    FeaturesFieldValuesFB.FEATURE_TEXT.featureTitle,
                    true
                )

                // The impression is logged before the cancel, so it is recorded even though the
                // changes are discarded.
                editorViewModel3.viewModel.cancelChanges()
                return Unit
            }
            1 -> {
                val textEditorView = target as TextEditorView
                textEditorView.textViewModel.applyTextUIModel(
                    textEditorView.textState.textUIModel.value,
                    textEditorView.editorState
                )
                textEditorView.onChangesApplied()
                return Unit
            }
            else -> {
                // The target must be a no-argument function, or the cast throws
                // ClassCastException; the Unit it returns is passed back.
                @Suppress("UNCHECKED_CAST")
                return (target as () -> Unit).invoke()
            }
        }
    }
}
