/*
 * Click handler that runs a project-close action and then dismisses a dialog. Either reference may
 * be null, and a null one only skips its own step.
 */
package app.dialog2;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.editor2.ProjectCloseAction;

public final class ActionClickListener implements View.OnClickListener {
    public final ProjectCloseAction action;
    public final AlertDialog dialog;

    public ActionClickListener(ProjectCloseAction action, AlertDialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The action runs first, so it executes while the dialog is still showing.
        if (action != null) {
            action.invoke();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
