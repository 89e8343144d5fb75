package app.ads.appopen

import android.content.Context

/** Counts one more failed load, then asks the manager to load again. */
class AppOpenRetryTask(val owner: AppOpenManager, val context: Context) : Runnable {
    override fun run() {
        owner.retryCount++
        owner.showOrLoad(context)
    }
}
