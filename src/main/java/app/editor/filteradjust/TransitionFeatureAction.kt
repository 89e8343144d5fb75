/*
 * Runs one of two transition-related actions picked by caseIndex. Case 0 checks whether the
 * filter-adjust view's playhead has passed the video's total duration, shows an invalid-apply
 * toast if so, and returns that check as a Boolean. Any other index treats the target as a
 * TransitionView, logs a transition impression and cancels the view model's pending job. It then
 * prepares the editor controller for export, sets the watermark position, opens all features and
 * mutes playback. A target that doesn't match the chosen case makes the cast throw
 * ClassCastException.
 */
package app.editor.filteradjust

import app.device.AnalyticsLogger
import app.editor.model.TimeData
import app.editor.viewmodel.EditorController
import app.storage.MediaUtils
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.firebase.FeaturesFieldValuesFB
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import editor.compose.TransitionView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

// Several small actions share this class; caseIndex picks the one to run.
class TransitionFeatureAction(private val target: Any, private val caseIndex: Int) : () -> Any {

    override fun invoke(): Any {
        when (caseIndex) {
            0 -> {
                val viewModel = (target as FilterAdjustIntermediateView).viewModel
                val timeData: TimeData = viewModel.getTimeData()
                // Past the end of the video the adjustment would fall inside a transition.
                val insideTransition: Boolean
                // Example: a playing time of 12000 against a total of 10000 shows the toast and
                // returns true, while equal values count as still inside the video.
                if (timeData.currentPlayingTime > timeData.totalVideoDuration) {
                    // The toast is launched in a new main-thread scope, so the check returns at
                    // once without waiting for it.
                    MainScope().launch { InvalidApplyToastCoroutine(viewModel).show() }
                    insideTransition = true
                } else {
                    insideTransition = false
                }
                return insideTransition
            }
            else -> {
                val transitionView = target as TransitionView
                val feature = FeaturesFieldValuesFB.FEATURE_TRANSITION
                AnalyticsLogger.logEvent2(
                    FirebaseEvents.FEATURE_USAGE_EVENT.title,
                    FirebaseCustomDefinition.IMPRESSION.title,
                    feature.featureTitle,
                    true
                )
                val editorController: EditorController = transitionView.editorListener
                val viewModel = transitionView.viewModel
                val currentJob = viewModel.currentJob
                if (currentJob != null) {
                    currentJob.cancel()
                    // Clearing the field after cancelling keeps later readers from finding a job
                    // that is already cancelled.
                    viewModel.currentJob = null
                }

                editorController.prepareExport()
                editorController.setWatermarkPosition(MediaUtils.sizeFactors)
                editorController.openFeature(EditorFeatureViewType.ALL)
                editorController.setMuted(true)
                return Unit
            }
        }
    }
}
