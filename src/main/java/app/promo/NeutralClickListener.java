/*
 * Handles a tap on the purchase dialog's neutral button. It dismisses the dialog, then posts a
 * PurchaseDialogDismissedEvent on the dialog's eventBus carrying the dialog's tag,
 * ClickedButton.NEUTRAL and no product.
 */
package app.promo;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import helper.DialogFragmentHelper;

import com.selvivan.video_merger.dialogs.purchaseDialog.PurchaseDialog;
import com.selvivan.video_merger.dialogs.purchaseDialog.PurchaseDialogDismissedEvent;

public final class NeutralClickListener implements View.OnClickListener {
    public final PurchaseDialog dialog;

    public NeutralClickListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        PurchaseDialog dialog = this.dialog;
        // Dismissing first means the event always follows the close request, even when a
        // subscriber reacts by opening another dialog.
        dialog.dismiss();
        EventBus eventBus = dialog.eventBus;
        String tag = DialogFragmentHelper.getDialogTag(dialog);
        PurchaseDialogDismissedEvent.ClickedButton button = PurchaseDialogDismissedEvent.ClickedButton.NEUTRAL;
        eventBus.post(new PurchaseDialogDismissedEvent(tag, button, null));
    }
}
