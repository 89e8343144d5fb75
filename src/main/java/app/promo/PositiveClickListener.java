/*
 * Handles a tap on the purchase dialog's positive button. It dismisses the dialog and posts a
 * PurchaseDialogDismissedEvent on the dialog's eventBus holding its tag, ClickedButton.POSITIVE
 * and a null product.
 */
package app.promo;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import helper.DialogFragmentHelper;

import com.selvivan.video_merger.dialogs.purchaseDialog.PurchaseDialog;
import com.selvivan.video_merger.dialogs.purchaseDialog.PurchaseDialogDismissedEvent;

public final class PositiveClickListener implements View.OnClickListener {
    public final PurchaseDialog dialog;

    public PositiveClickListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        PurchaseDialog dialog = this.dialog;
        dialog.dismiss();
        EventBus eventBus = dialog.eventBus;
        String tag = DialogFragmentHelper.getDialogTag(dialog);
        PurchaseDialogDismissedEvent.ClickedButton button = PurchaseDialogDismissedEvent.ClickedButton.POSITIVE;
        // The null product marks this as a plain button press; in this document only
        // PurchaseClickListener attaches one.
        eventBus.post(new PurchaseDialogDismissedEvent(tag, button, null));
    }
}
