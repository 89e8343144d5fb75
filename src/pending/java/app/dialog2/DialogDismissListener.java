/*
 * Dismiss listener that invokes the stored dispatcher on every dismiss. It ignores the dialog
 * argument and needs a non-null dispatcher.
 */
package app.dialog2;

import android.content.DialogInterface;

import editor.pip.ActionDispatcher0;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final ActionDispatcher0 action;

    public DialogDismissListener(ActionDispatcher0 action) {
        this.action = action;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        action.invoke();
    }
}
