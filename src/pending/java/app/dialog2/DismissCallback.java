package app.dialog2;

import android.content.DialogInterface;

import actions.ToastAction;

public final class DismissCallback implements DialogInterface.OnDismissListener {
    public final ToastAction action;

    public DismissCallback(ToastAction action) {
        this.action = action;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        // Fires on every dismissal, whichever way the dialog was closed.
        action.invoke();
    }
}
