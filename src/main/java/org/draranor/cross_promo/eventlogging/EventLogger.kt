/*
 * Forwards each cross-promotion event name and parameter bundle unchanged to Firebase Analytics
 * for the given context.
 */
package org.draranor.cross_promo.eventlogging

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Logs the cross-promotion events to Firebase Analytics. */
class EventLogger : CrossPromoEventLogger {
    override fun onLogCrossPromoEvent(context: Context, eventName: String, params: Bundle) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params)
    }
}
