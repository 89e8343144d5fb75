package ads

import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner

/**
 * The banner ad slot of a screen. With no ad network behind the ad stand-in no banner loads, so
 * the slot stays as the layout has it.
 */
class ContextHolder(val activity: Activity, val container: ViewGroup, val owner: LifecycleOwner) {
    var started = false

    fun start() {
        started = true
    }
}
