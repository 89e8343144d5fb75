package app.device

import android.os.Bundle
import app.firebase.FirebaseService
import app.remoteconfig.DatabaseLogger
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsLogger {

    lateinit var firebaseService: DatabaseLogger
    lateinit var systemHelper: Any // app.export.flow.ExportDateHelper, once EditorAppActivity compiles

    fun logEvent(event: String, state: String, log: String, isEdit: Boolean) {
        // Events are dropped silently until firebaseService has been assigned.
        if (::firebaseService.isInitialized) {
            var finalValue = log
            if (isEdit) {
                // Fails when the helper has not been set up yet.
                systemHelper
                // For edits the logged value gets a suffix, so "save" becomes "save_premium_user".
                finalValue += "_" + "premium_user"
            }
            val bundle = Bundle().apply { putString(state, finalValue) }
            FirebaseAnalytics.getInstance((firebaseService as FirebaseService).context).logEvent(event, bundle)
        }
    }

    /** The same event under the name most callers use. */
    @JvmStatic
    fun logEvent2(event: String, state: String, log: String, isEdit: Boolean) = logEvent(event, state, log, isEdit)

    /** The report writer is the Firebase service, once the editor has set it. */
    val databaseLogger: DatabaseLogger? get() = if (::firebaseService.isInitialized) firebaseService else null
}
