package app.mediapicker.mediaList

import android.view.View
import clicks.ClickGuard

/**
 * Click handler that triggers a refresh unless [ClickGuard] blocks the click.
 */
class RetryClickListener(
    private val fragment: MediaListFragment,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (ClickGuard.isBlocked()) return
        // Throws if no refresh listener has been set. Clicks blocked by ClickGuard never get this
        // far.
        val refresh = fragment.refreshListener!!
        refresh.onRefresh()
    }
}
