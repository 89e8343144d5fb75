package app.dialog2;

import android.view.View;

import androidx.appcompat.app.b_2;

public final class DismissClickListener implements View.OnClickListener {
    public final b_2 dialog;

    public DismissClickListener(b_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only closes the dialog; no action runs on this click.
        dialog.dismiss();
    }
}
