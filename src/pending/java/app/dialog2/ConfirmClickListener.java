/*
 * Click handler that calls invoke on a stored ToastAction and then dismiss on a stored b_2,
 * skipping whichever of them is null.
 */
package app.dialog2;

import android.view.View;

import androidx.appcompat.app.b_2;

import actions.ToastAction;

public final class ConfirmClickListener implements View.OnClickListener {
    public final ToastAction action;
    public final b_2 dialog;

    /**
     * The constructor only stores both references, so nothing runs until a click arrives.
     */
    public ConfirmClickListener(ToastAction action, b_2 dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Runs the confirm action first, then closes the dialog.
        if (action != null) {
            action.invoke();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
