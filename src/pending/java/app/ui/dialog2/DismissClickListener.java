package app.ui.dialog2;

import android.view.View;

/**
 * Click listener that closes the stored MessageDialog on any click, whichever view was clicked.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final MessageDialog dialog;

    public DismissClickListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
