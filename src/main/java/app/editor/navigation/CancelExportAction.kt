/*
 * Handles the answer to a cancel-export prompt. When the user confirms, it logs how long the
 * export ran, grouped into coarse time buckets, and passes onStopped to the export controller as
 * its progress listener instead of calling it. When the user declines, onStopped runs at once.
 */
package app.editor.navigation

import app.device.AnalyticsLogger
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents

class CancelExportAction(
    private val startTime: Long,
    private val owner: EditorAppNavigation
) : (() -> Unit, Boolean) -> Unit {

    override operator fun invoke(onStopped: () -> Unit, confirmed: Boolean) {

        if (confirmed) {
            val differenceInMillis = System.currentTimeMillis() - startTime

            // Bucket the elapsed time for the analytics label
            val totalSeconds = differenceInMillis / 1000
            // For example, 95 s is over 30, and the first i with 95 <= i*60 is 2, giving
            // "<=2_minutes". 31 to 60 s gives "<=1_minutes". Above 540 s no bucket matches, and
            // the label stays "<=".
            var differenceString = if (totalSeconds <= 30) "<=_30_seconds" else "<="
            if (totalSeconds > 30) {
                for (i in 1..9) {
                    if (totalSeconds <= i * 60) {
                        differenceString += "${i}_minutes"
                        break
                    }
                }
            }

            AnalyticsLogger.logEvent2(
                FirebaseEvents.EXPORT_CANCELLED_AFTER_TIME_EVENT.title,
                FirebaseCustomDefinition.IMPRESSION.title,
                "cancelled_after_${differenceString}",
                true
            )

            // onStopped is not called here; it runs only when the controller invokes this
            // listener.
            owner.exportController.setExportProgressListener {
                onStopped()
            }
        } else {
            onStopped()
        }
    }
}
