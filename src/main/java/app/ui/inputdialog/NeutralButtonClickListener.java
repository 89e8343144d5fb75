/*
 * Handles the neutral button by dismissing the dialog and posting an InputDialogDismissedEvent
 * with a null name, so no name check runs here, unlike the other two buttons. Storage type is
 * INTERNAL_STORAGE when the internal radio is checked and CUSTOM_STORAGE otherwise.
 */
package app.ui.inputdialog;

import android.view.View;

import com.selvivan.video_merger.dialogs.inputDialog.InputDialog;
import com.selvivan.video_merger.dialogs.inputDialog.InputDialogDismissedEvent;

import helper.DialogFragmentHelper;

public final class NeutralButtonClickListener implements View.OnClickListener { public final InputDialog dialog; public NeutralButtonClickListener(InputDialog dialog){this.dialog = dialog;} @Override public final void onClick(View v) { dialog.dismiss(); dialog.eventBus.post(new InputDialogDismissedEvent(DialogFragmentHelper.getDialogTag(dialog),InputDialogDismissedEvent.ClickedButton.NEUTRAL,null,dialog.batchCheckBox.isChecked(),dialog.fastSpeedRadio.isChecked(),dialog.internalStorageRadio.isChecked() ? InputDialogDismissedEvent.StorageType.INTERNAL_STORAGE : InputDialogDismissedEvent.StorageType.CUSTOM_STORAGE)); } }
