/*
 * Handles the cancel and done options of the effect tool menu by matching the option's name; any
 * other name does nothing. Done logs an analytics event, then either just dismisses when the
 * chosen type equals what was already applied, or rewinds to rangeStart, cancels the preview job,
 * calls prepareExport and invokes onDismiss.
 */
package app.timeline.effects

import com.draranor.editor.data.enums.effects.EffectsType
import com.draranor.editor.data.enums.firebase.FeaturesFieldValuesFB
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import app.model.ButtonItem
import app.editor.toolmenu.ToolMenuItems
import app.device.AnalyticsLogger
import adjustment.EffectDraftModel
import app.AppSettings
import app.editor.timeline.label2

class FeatureSelectAction(
    val option: ButtonItem,
    val viewModel: EffectSelectionViewModel
) : () -> Unit {

    override fun invoke() {
        val name = option.name
        // Names are compared, not objects, so any option named like the cancel tool closes the
        // view.
        if (name == ToolMenuItems.cancelTool().name) {
            viewModel.dismiss()
            return
        }
        if (name == ToolMenuItems.doneTool().name) {
            val featureName = FeaturesFieldValuesFB.FEATURE_TRANSITION
            AnalyticsLogger.logEvent2(
                FirebaseEvents.FEATURE_USAGE_EVENT.title,
                FirebaseCustomDefinition.IMPRESSION.title,
                featureName.featureTitle,
                true
            )
            val controller = viewModel.playbackController
            val effectTypeState = viewModel.selectedEffectTypeState
            val selectedFeature = viewModel.timelineSelectedFeature
            val flag: Boolean
            // Unchanged means no selected effect with NONE chosen, or a selected effect that
            // already has the chosen type.
            if (selectedFeature.label2 == AppSettings.emptyState.uuid) {
                flag = effectTypeState.value == EffectsType.NONE
            } else {
                flag = (selectedFeature as EffectDraftModel).effectsType == effectTypeState.value
            }
            if (flag) {
                viewModel.dismiss()
            } else {
                controller.setPosition(viewModel.rangeStart)
                // The preview loop is cancelled so it stops polling and seeking before
                // prepareExport runs.
                val job = viewModel.loadingJob
                if (job != null) {
                    job.cancel(null)
                    viewModel.loadingJob = null
                }
                controller.prepareExport()
                viewModel.onDismiss.invoke()
            }
        }
    }
}
