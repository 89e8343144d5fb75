/*
 * Runs one of three no-argument actions, picked by the integer kind given at construction: kind 0
 * logs a speed feature impression and resets the pitch panel, kind 1 raises the media picker's
 * confirm request, and every other kind starts export on the metadata settings view. The target is
 * cast again on each call, so a kind paired with the wrong target fails with ClassCastException
 * only when the action is invoked, not when it is built.
 */
package app.beat.editor

import app.device.AnalyticsLogger
import com.draranor.editor.data.enums.firebase.FeaturesFieldValuesFB
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import editor.ExportMetaDataSettingsView
import mediapicker.screen.MediaPickerScreen

// Shared action callback; [kind] selects which owner [target] is and what runs.
class ActionLambda(
    val target: Any,
    val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                val owner = target as PitchPanel
                run {
                    with(owner.state) {
                        // send data to firebase
                        val iValue = FeaturesFieldValuesFB.FEATURE_SPEED_NORMAL
                        AnalyticsLogger.logEvent2(
                            FirebaseEvents.FEATURE_USAGE_EVENT.title,
                            FirebaseCustomDefinition.IMPRESSION.title,
                            iValue.featureTitle,
                            true
                        )

                        listener.reset()
                        onReset()
                    }
                }
            }
            1 -> {
                val owner = target as MediaPickerScreen
                run {
                    val effVm = owner.viewModel.confirmRequested
                    // This only raises the flag, and nothing in this class lowers it again.
                    effVm.value = true
                }
            }
            else -> {
                val owner = target as ExportMetaDataSettingsView
                owner.onExportClicked()
            }
        }
    }
}
