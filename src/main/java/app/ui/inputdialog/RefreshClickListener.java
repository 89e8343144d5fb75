/*
 * Re-applies the dialog's status text on each click by passing its current fastOptionEnabled flag
 * back into toggleStatusText.
 */
package app.ui.inputdialog;

import android.view.View;

import com.selvivan.video_merger.dialogs.inputDialog.InputDialog;

public final class RefreshClickListener implements View.OnClickListener { public final InputDialog dialog; public RefreshClickListener(InputDialog dialog) {this.dialog=dialog;} @Override public final void onClick(View v) { dialog.toggleStatusText(dialog.fastOptionEnabled); } }
