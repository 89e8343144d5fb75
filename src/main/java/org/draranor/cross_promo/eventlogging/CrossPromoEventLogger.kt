package org.draranor.cross_promo.eventlogging

import android.content.Context
import android.os.Bundle

/** Receives the cross-promotion events (shown, install, open) for the host app to log. */
interface CrossPromoEventLogger {
    fun onLogCrossPromoEvent(context: Context, eventName: String, params: Bundle)
}
