/*
 * Click listener that only closes the stored InfoDialog when its view is tapped; unlike the
 * positive-button listener, it posts no event.
 */
package app.ui.dialog2;

import android.view.View;

import com.selvivan.video_merger.dialogs.infoDialog.InfoDialog;

public final class InfoDismissClickListener implements View.OnClickListener {
    public final InfoDialog dialog;

    public InfoDismissClickListener(InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
