/*
 * Dialog button handler that opens the store page for this app. The page is looked up by the
 * activity's own package name, whichever button was pressed.
 */
package app.home;

import android.content.DialogInterface;

import helpers.AdManager;

public final class RateAppListener implements DialogInterface.OnClickListener {
    public final HomePresenter host;

    public RateAppListener(HomePresenter homePresenter) {
        this.host = homePresenter;
    }

    @Override
    // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        HomePresenter homePresenter = this.host;
        AdManager.openAppStore(homePresenter.activity, homePresenter.activity.getPackageName());
    }
}
