/*
 * Runs one of five small editor actions picked by caseIndex, casting target to the type that case
 * expects. Case 0 logs an adjust-feature impression and refreshes the filter-adjust view model.
 * Case 1 clears a text panel's border color and gradient. Case 2 invokes a plain callback. Case 3
 * asks a media picker to select all, and any other index clears the editor screen's loading flag.
 * A mismatched target throws ClassCastException.
 */
package app.editor.filteradjust

import app.carousel.MediaPickerComposables
import app.device.AnalyticsLogger
import app.editor.handlers.TextContainerPanel
import app.editor.model.ColorModel
import app.editor.model.GradientModel
import app.editor.text.TextUIModel
import app.editor.viewmodel.EditorScreen
import com.draranor.editor.data.enums.ColorSelectionType
import com.draranor.editor.data.enums.firebase.FeaturesFieldValuesFB
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents

// Several small actions share this class; caseIndex picks the one to run.
class AdjustFeatureAction(private val target: Any, private val caseIndex: Int) : () -> Unit {

    override fun invoke() {
        when (caseIndex) {
            0 -> {
                val view = target as FilterAdjustIntermediateView
                val feature = FeaturesFieldValuesFB.FEATURE_ADJUST
                AnalyticsLogger.logEvent2(
                    FirebaseEvents.FEATURE_USAGE_EVENT.getTitle(),
                    FirebaseCustomDefinition.IMPRESSION.getTitle(),
                    feature.getFeatureTitle(),
                    true
                )
                view.viewModel.refresh()
            }
            1 -> {
                val panel = target as TextContainerPanel
                val textUIModel: TextUIModel = panel.textContainerUtils.stateHolder.value
                // The selection type is reset together with the border color and gradient, so the
                // panel no longer reports a color choice.
                textUIModel.colorState.selectionType.value = ColorSelectionType.None
                panel.textContainerUtils.setBorderColor(ColorModel())
                panel.textContainerUtils.setBorderGradient(GradientModel())
                // The change callback runs only after all three resets, so it sees the fully
                // cleared border.
                panel.onChangedCallback.invoke()
            }
            2 -> {
                val callback = target as Function0<*>
                callback.invoke()
            }
            3 -> {
                val picker = target as MediaPickerComposables
                // With no selection callback set, the safe call makes this case do nothing.
                picker.selectionCallback?.selectAll()
            }
            else -> {
                val screen = target as EditorScreen
                screen.viewModel.loadingState.value = false
            }
        }
    }
}
