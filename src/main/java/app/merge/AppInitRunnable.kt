/*
 * Creates the shared AppOpenAdManager2 on first run, then initializes it with the application
 * context of the holder's activity.
 */
package app.merge

import ads.AppOpenAdManager2

internal class AppInitRunnable(val holder: ProcessingPresenter) : Runnable {
    override fun run() {
        if (AppOpenAdManager2.instance == null) AppOpenAdManager2.instance =
            AppOpenAdManager2()

        AppOpenAdManager2.instance!!.initialize(holder.activity.applicationContext)
    }

}
