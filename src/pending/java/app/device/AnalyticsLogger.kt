package app.device

import android.os.Bundle
import app.export.flow.ExportDateHelper
import app.remoteconfig.DatabaseLogger
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics

object AnalyticsLogger {

    lateinit var firebaseService: DatabaseLogger
    lateinit var systemHelper: ExportDateHelper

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
            Firebase.analytics.logEvent(event, bundle)
        }
    }
}
