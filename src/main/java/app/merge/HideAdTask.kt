/*
 * Ends the pause started by showInAppReview: hides the presenter's divider and, if an ad was
 * requested, shows the app-open ad and clears adShown.
 */
package app.merge

import android.view.View

import ads.AppOpenAdManager2

class HideAdTask(
    val presenter: ProcessingPresenter
) : Runnable {
  override fun run() {
    presenter.binding.divider.visibility = View.GONE
    if (presenter.adRequested) {
      if (AppOpenAdManager2.instance == null) {
        AppOpenAdManager2.instance = AppOpenAdManager2()
      }
      AppOpenAdManager2.instance!!.showOnLaunch(presenter.activity)
      presenter.adShown = false
    }
  }
}
