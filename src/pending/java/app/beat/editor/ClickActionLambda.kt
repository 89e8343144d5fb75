/*
 * Runs one of three click actions chosen by kind: kind 0 toggles the pitch panel's expanded state,
 * kind 1 submits the feedback dialog, and every other kind logs a background-image impression and
 * reverts the background view. Submitting feedback builds one text string and an optional rating,
 * pushes them under a per-device path when the analytics service exists, and then resets the list
 * state, hides the dialog and reports success. Targets are cast on each call, so a mismatched kind
 * throws ClassCastException only when clicked.
 */
package app.beat.editor

import app.device.AnalyticsLogger
import app.editor.background.BackgroundView
import com.draranor.editor.data.enums.firebase.FeaturesFieldValuesFB
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import database.DatabasePaths
import app.editor.viewmodel.EditorDialogView
import app.AppSettings

// Shared click callback; [kind] selects which owner [target] is and what runs.
class ClickActionLambda(
    val target: Any,
    val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                val owner = target as PitchPanel
                run {
                    with(owner.state) {
                        expanded.value = !expanded.value
                    }
                }
            }
            1 -> {
                val owner = target as EditorDialogView
                run {
                    with(owner.listState) {
                        // This joins the selected item names, skipping the other-feedback entry,
                        // and then adds any typed text. For example, Slow and Crash selected with
                        // typed text hi gives "Slow | Crash | hi", and nothing selected with empty
                        // text gives an empty string.
                        val selectedFeedbacks =
                            feedbackItems.filter { it.isSelected.value && it.itemsName != AppSettings.strings.otherFeedback }
                                .map { it.itemsName }
                                .toMutableList()
                                .apply { if(feedbackText.value.isNotEmpty()) add(feedbackText.value) }
                                .joinToString(separator = " | ")
                        val ratingValue = rating.value

                        // upload the feedback only when the firebase service is set up
                        val service = AnalyticsLogger.firebaseService
                        if (service != null) {
                            val path = arrayListOf(
                                DatabasePaths.rootNode,
                                DatabasePaths.appNode,
                                DatabasePaths.platformNode,
                                "FEEDBACK",
                                DatabasePaths.device.deviceKey(),
                                DatabasePaths.device.entryKey()
                            )
                            val fields = linkedMapOf<String, String>()
                            // A rating of -1 leaves the ratings field out, so only the feedback
                            // field is sent.
                            if (ratingValue != -1) {
                                fields["ratings"] = ratingValue.toString()
                            }
                            fields["feedback"] = selectedFeedbacks
                            service.pushData(path, fields)
                        }

                        // These steps run whether or not the upload happened, so the dialog closes
                        // and reports success even when no service is set up.
                        reset()
                        owner.viewModel.showFeedbackDialog.value = false
                        resultCallback.onResult(true)
                    }
                }
            }
            else -> {
                val owner = target as BackgroundView
                run {
                    // send data to firebase
                    val iValue = FeaturesFieldValuesFB.FEATURE_BG_IMAGE
                    AnalyticsLogger.logEvent2(
                        FirebaseEvents.FEATURE_USAGE_EVENT.title,
                        FirebaseCustomDefinition.IMPRESSION.title,
                        iValue.featureTitle,
                        true
                    )
                    owner.onRevert()
                }
            }
        }
    }
}
