/*
 * Checks the purchase dialog from stored product to purchase attempt. A one-row monthly
 * subscription is written to the billing store, and the dialog opened by show renders that row's
 * title and price. Each of the four buttons is then clicked once, and the Events subscriber
 * collects one PurchaseDialogDismissedEvent per click, in click order, so each list index matches
 * a button. The product carried by the first event is handed to DialogManager.showDialog; with no
 * store to reach, it only toasts, and the user stays FREE with premium_user false.
 */
package com.selvivan.video_merger.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.selvivan.video_merger.R;
import com.selvivan.video_merger.constants.User;
import com.selvivan.video_merger.dialogs.purchaseDialog.PurchaseDialog;
import com.selvivan.video_merger.dialogs.purchaseDialog.PurchaseDialogDismissedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.billing2.entity.ProductItem;
import db.DialogManager;
import helper.DialogFragmentHelper;
import preferences.PreferenceStore;

/** The purchase dialog: the stored product's price, each button's event, and a purchase that ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseDialogTest {

    /**
     * EventBus subscriber that keeps every dismissed event in arrival order. The test reads the
     * events by index, so their count and order are part of what it checks.
     */
    public static class Events {
        final List<PurchaseDialogDismissedEvent> got = new ArrayList<>();

        /**
         * With greenrobot's default thread mode, the event is delivered on the thread that posts
         * it. Here that is the click on the main looper, so got is filled by the time idle()
         * returns.
         */
        @Subscribe
        public void on(PurchaseDialogDismissedEvent e) {
            got.add(e);
        }
    }

    /**
     * Opens a dialog for product id "monthly_premium" under tag "PURCHASE_TAG", and that tag comes
     * back in each event's tag field. The main looper is idled so the fragment transaction has run
     * and the dialog's views exist before the caller clicks them.
     */
    static PurchaseDialog show(FragmentActivity activity) {
        PurchaseDialog dialog = PurchaseDialog.newInstance("Go premium", null, "monthly_premium", null);
        new DialogFragmentHelper(activity.getSupportFragmentManager()).showDialog(dialog, "PURCHASE_TAG");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void buttonsPostTheirEventsAndAPurchaseEndsUnpaid() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The row gives the price both as "$4.99" strings and as 4_990_000L. The later assertion
        // "Only USD 4.99 / month" pairs the currency code USD with 4.99, and the period P1M with
        // "month".
        ProductItem row = new ProductItem("Monthly", "subs", "monthly_premium", "", "P1M", "$4.99", "$4.99", "USD",
                "", "", 0, 4_990_000L, 0L, "{}", "", "premium", false, "", "token");
        // replaceProducts runs on the billing IO path and leaves exactly this one row in the DAO.
        BillingTest.onIo((s, c) -> DialogManager.getInstance().billingManager.getBillingDao()
                .replaceProducts(new ArrayList<>(Collections.singletonList(row)), c));
        // Blocks until the products list shows that single row, so the dialog opened next can find
        // it.
        BillingTest.await(DialogManager.getInstance().products(), l -> l.size() == 1 && l.get(0).productId.equals("monthly_premium"));
        Events events = new Events();
        // Registered before any dialog is shown so that no click event is missed.
        EventBus.getDefault().register(events);
        try {
            PurchaseDialog dialog = show(activity);
            // purchaseManager is set only once the dialog has matched the stored product; the
            // title and price assertions depend on it.
            BillingTest.await(DialogManager.getInstance().getViewModel(activity).purchaseItems, l -> dialog.purchaseManager != null);
            assertEquals(activity.getString(R.string.monthly_title_purchase), dialog.titleText.getText().toString());
            assertEquals("Only USD 4.99 / month", dialog.contentText.getText().toString());

            // In this dialog, laterButton is the one that posts the PURCHASE action, and it also
            // removes the dialog.
            dialog.laterButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            PurchaseDialogDismissedEvent purchase = events.got.get(0);
            assertEquals("PURCHASE_TAG", purchase.tag);
            assertEquals(PurchaseDialogDismissedEvent.ClickedButton.PURCHASE, purchase.action);
            assertEquals("monthly_premium", purchase.product.productId);
            assertFalse(dialog.isAdded());

            // Three fresh dialogs are shown under the same tag, and each array slot clicks one
            // button. The events therefore land at indices 1, 2 and 3 after the purchase event at
            // index 0: POSITIVE, NEGATIVE, NEUTRAL.
            View[] others = {show(activity).purchaseButton, show(activity).watchAdButton, show(activity).closeButton};
            for (View button : others) button.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(PurchaseDialogDismissedEvent.ClickedButton.POSITIVE, events.got.get(1).action);
            assertEquals(PurchaseDialogDismissedEvent.ClickedButton.NEGATIVE, events.got.get(2).action);
            assertEquals(PurchaseDialogDismissedEvent.ClickedButton.NEUTRAL, events.got.get(3).action);
            // The close button's event carries no product.
            assertNull(events.got.get(3).product);

            // the purchase the event asks for: no store is reached, so the user stays unpaid
            DialogManager.getInstance().showDialog(activity, purchase.product.productId);
            // Idling lets the toast posted by showDialog appear before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(activity.getString(R.string.fetching_sku_details), ShadowToast.getTextOfLatestToast());
            assertEquals(User.Type.FREE, User.state.getValue());
            assertFalse(PreferenceStore.get(activity, Boolean.class, "premium_user"));
        } finally {
            // EventBus.getDefault() is process-wide, so the subscriber is removed even when an
            // assertion fails.
            EventBus.getDefault().unregister(events);
        }
    }
}
