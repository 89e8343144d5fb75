package app.ads.appopen

import android.content.Context

/** Drops a loaded ad once it is too old to show, then loads a fresh one. */
class AppOpenExpiryTask(val owner: AppOpenManager, val context: Context) : Runnable {
    override fun run() {
        owner.appOpenAd = null
        owner.showOrLoad(context)
    }
}
