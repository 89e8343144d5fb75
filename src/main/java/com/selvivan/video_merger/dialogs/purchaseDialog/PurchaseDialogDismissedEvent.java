package com.selvivan.video_merger.dialogs.purchaseDialog;

import billing.ProductItem;

/**
 * Posted when the purchase dialog closes: its tag, the button, and the product shown, if any.
 */
public final class PurchaseDialogDismissedEvent {
    public enum ClickedButton {
        PURCHASE, POSITIVE, NEGATIVE, NEUTRAL
    }

    public final Object tag;
    public final ClickedButton action;
    public final ProductItem product;

    public PurchaseDialogDismissedEvent(Object tag, ClickedButton action, ProductItem product) {
        this.tag = tag;
        this.action = action;
        this.product = product;
    }
}
