/*
 * Closes the app from a dialog button: any click, whatever the button index, finishes the
 * presenter's activity.
 */
package app.home;

import android.content.DialogInterface;

public final class CloseAppListener implements DialogInterface.OnClickListener {
    public final HomePresenter host;

    public CloseAppListener(HomePresenter homePresenter) {
        this.host = homePresenter;
    }

    @Override
    // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.host.activity.finish();
    }
}
