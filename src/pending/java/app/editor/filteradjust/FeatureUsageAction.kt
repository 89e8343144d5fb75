/*
 * Runs one of three actions picked by caseIndex and returns the result as Any?. Case 0 refreshes
 * the filter-adjust view model, then logs a filter impression. Case 1 invokes a plain callback.
 * Any other index returns the current selection from the panel host's UI state.
 */
package app.editor.filteradjust

import app.device.AnalyticsLogger
import app.editor.viewmodel.EditorPanelHost
import com.draranor.editor.data.enums.firebase.FeaturesFieldValuesFB
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents

// Several small actions share this class; caseIndex picks the one to run.
class FeatureUsageAction(private val target: Any, private val caseIndex: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                (target as FilterAdjustIntermediateView).viewModel.refresh()
                val feature = FeaturesFieldValuesFB.FEATURE_FILTER
                AnalyticsLogger.logEvent2(
                    FirebaseEvents.FEATURE_USAGE_EVENT.getTitle(),
                    FirebaseCustomDefinition.IMPRESSION.getTitle(),
                    feature.getFeatureTitle(),
                    true
                )
                // The action cases return Unit, so only the selection case hands back data.
                return Unit
            }
            1 -> {
                (target as Function0<*>).invoke()
                return Unit
            }
            else -> return (target as EditorPanelHost).viewModel.uiState.selection.current
        }
    }
}
