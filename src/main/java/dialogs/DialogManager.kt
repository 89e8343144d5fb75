package dialogs

import android.app.Activity
import ads.AdManager

/** Shows the interstitial ad that the version-name taps ask for, or starts loading one. */
class DialogManager {
    fun showDialog(activity: Activity, loadIfMissing: Boolean) {
        if (AdManager.isAdReady(activity)) {
            AdManager.showAd(activity)
        } else if (loadIfMissing) {
            AdManager.loadAd(activity)
        }
    }

    companion object {
        private var instance: DialogManager? = null

        @JvmStatic
        fun getInstance(): DialogManager {
            if (instance == null) instance = DialogManager()
            return instance!!
        }
    }
}
