/*
 * Handles a tap on the purchase button. It dismisses the dialog and posts a
 * PurchaseDialogDismissedEvent with the dialog's tag, ClickedButton.PURCHASE and the product held
 * in the dialog's purchaseManager field.
 */
package app.promo;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import billing.ProductItem;
import helper.DialogFragmentHelper;

import com.selvivan.video_merger.dialogs.purchaseDialog.PurchaseDialog;
import com.selvivan.video_merger.dialogs.purchaseDialog.PurchaseDialogDismissedEvent;

public final class PurchaseClickListener implements View.OnClickListener {
    public final PurchaseDialog dialog;

    public PurchaseClickListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        PurchaseDialog dialog = this.dialog;
        dialog.dismiss();
        EventBus eventBus = dialog.eventBus;
        String tag = DialogFragmentHelper.getDialogTag(dialog);
        PurchaseDialogDismissedEvent.ClickedButton button = PurchaseDialogDismissedEvent.ClickedButton.PURCHASE;
        // PurchaseItemsObserver assigns this field once the product matching the PURCHASE_ITEM
        // argument arrives, so the event carries whatever the field holds at click time.
        ProductItem selectedProduct = dialog.purchaseManager;
        eventBus.post(new PurchaseDialogDismissedEvent(tag, button, selectedProduct));
    }
}
