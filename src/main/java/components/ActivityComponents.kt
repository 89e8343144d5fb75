package components

import androidx.fragment.app.FragmentActivity
import base.AppNavigator
import helper.ActivityCallbackHelper
import monetization.AdHelper

/**
 * The picker's per-activity components: the batch queue that counts against a free user's files,
 * and the activity's dialog helper.
 */
class ActivityComponents(@JvmField val adHelper: AdHelper, @JvmField val activity: FragmentActivity) {
    /** Files already waiting in the batch queue. */
    class BatchCount {
        val count: Int
            get() = AppNavigator.queueSize()
    }

    fun getBilling() = BatchCount()

    fun getCallbackHelper() = ActivityCallbackHelper(activity)

    fun getViewFactory() = base.ScreenComponents(activity.layoutInflater)
}
