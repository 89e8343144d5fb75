package app.promo;

import android.view.View;

import We.c_2;

import app.billing.ProductItem;
import app.dialogs.DialogFragmentHelper;

import com.selvivan.video_merger.dialogs.purchaseDialog.PurchaseDialog;
import com.selvivan.video_merger.dialogs.purchaseDialog.PurchaseDialogDismissedEvent;

/**
 * Dismisses the dialog first, then hands eventBus.e a PurchaseDialogDismissedEvent with PURCHASE
 * and the dialog's purchaseManager at click time, which PurchaseItemsObserver sets.
 */
public final class PurchaseClickListener implements View.OnClickListener {
    public final PurchaseDialog dialog;

    public PurchaseClickListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        PurchaseDialog dialog = this.dialog;
        dialog.dismiss();
        c_2 eventBus = dialog.eventBus;
        String tag = DialogFragmentHelper.getDialogTag(dialog);
        PurchaseDialogDismissedEvent.ClickedButton button = PurchaseDialogDismissedEvent.ClickedButton.PURCHASE;
        ProductItem selectedProduct = dialog.purchaseManager;
        eventBus.e(new PurchaseDialogDismissedEvent(tag, button, selectedProduct));
    }
}
