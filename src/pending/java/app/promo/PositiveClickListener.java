package app.promo;

import android.view.View;

import We.c_2;

import app.dialogs.DialogFragmentHelper;

import com.selvivan.video_merger.dialogs.purchaseDialog.PurchaseDialog;
import com.selvivan.video_merger.dialogs.purchaseDialog.PurchaseDialogDismissedEvent;

/**
 * Dismisses the dialog first, then hands eventBus.e a PurchaseDialogDismissedEvent with the
 * dialog's tag and POSITIVE. No product is attached.
 */
public final class PositiveClickListener implements View.OnClickListener {
    public final PurchaseDialog dialog;

    public PositiveClickListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        PurchaseDialog dialog = this.dialog;
        dialog.dismiss();
        c_2 eventBus = dialog.eventBus;
        String tag = DialogFragmentHelper.getDialogTag(dialog);
        PurchaseDialogDismissedEvent.ClickedButton button = PurchaseDialogDismissedEvent.ClickedButton.POSITIVE;
        eventBus.e(new PurchaseDialogDismissedEvent(tag, button, null));
    }
}
