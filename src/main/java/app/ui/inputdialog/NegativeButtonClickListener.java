/*
 * Handles the negative button. Only if InputDialog.isValidName passes does it dismiss the dialog
 * and post an InputDialogDismissedEvent with the dialog tag, the typed name, the batch and
 * fast-speed states and the storage type. An invalid name leaves the dialog open and posts
 * nothing.
 */
package app.ui.inputdialog;

import android.view.View;

import com.selvivan.video_merger.dialogs.inputDialog.InputDialog;
import com.selvivan.video_merger.dialogs.inputDialog.InputDialogDismissedEvent;

import helper.DialogFragmentHelper;

public final class NegativeButtonClickListener implements View.OnClickListener { public final InputDialog dialog; public NegativeButtonClickListener(InputDialog dialog){this.dialog = dialog;} @Override public final void onClick(View v) { if(!InputDialog.isValidName(dialog)){return;} dialog.dismiss(); dialog.eventBus.post(new InputDialogDismissedEvent(DialogFragmentHelper.getDialogTag(dialog),InputDialogDismissedEvent.ClickedButton.NEGATIVE,dialog.nameInput.getText().toString(),dialog.batchCheckBox.isChecked(),dialog.fastSpeedRadio.isChecked(),dialog.internalStorageRadio.isChecked() ? InputDialogDismissedEvent.StorageType.INTERNAL_STORAGE : InputDialogDismissedEvent.StorageType.CUSTOM_STORAGE)); } }
