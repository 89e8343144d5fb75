/*
 * Click listener for an InfoDialog's positive button: it closes the dialog, then posts an
 * InfoDialogDismissedEvent carrying the dialog's tag and the POSITIVE button to the dialog's event
 * bus.
 */
package app.ui.dialog2;

import android.view.View;

import helper.DialogFragmentHelper;

import org.greenrobot.eventbus.EventBus;

import com.selvivan.video_merger.dialogs.infoDialog.InfoDialog;
import com.selvivan.video_merger.dialogs.infoDialog.InfoDialogDismissedEvent;

public final class InfoPositiveClickListener implements View.OnClickListener {
    public final InfoDialog dialog;

    public InfoPositiveClickListener(InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        InfoDialog dialog = this.dialog;
        dialog.dismiss();
        EventBus eventBus = dialog.eventBus;
        // This getClass() call acts only as a null check on fragmentHelper, throwing
        // NullPointerException if it is null; the tag lookup after it is static.
        dialog.fragmentHelper.getClass();
        String name = DialogFragmentHelper.getDialogTag(dialog);
        InfoDialogDismissedEvent.ClickedButton button = InfoDialogDismissedEvent.ClickedButton.POSITIVE;
        eventBus.post(new InfoDialogDismissedEvent(name, button));
    }
}
