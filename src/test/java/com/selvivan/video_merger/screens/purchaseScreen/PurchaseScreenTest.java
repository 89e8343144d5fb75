/*
 * A Robolectric test stores three subscription products through the billing DAO, then opens the
 * purchase screen asking for two of them. It checks that only those two are listed, that a tap
 * selects a product, and that buying without a store answer leaves the user free. It then changes
 * the static user state to subscribed and expects the screen to close. An After method puts that
 * shared state back to FREE.
 */
package com.selvivan.video_merger.screens.purchaseScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvivan.video_merger.R;
import com.selvivan.video_merger.constants.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.billing.BillingManager;
import app.billing2.entity.ProductItem;
import db.DialogManager;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/** The purchase screen as an intent with KEY_PRODUCT_IDS opens it, over the products billing stored. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseScreenTest {

    static ProductItem row(String id, String title, long micros) {
        // Only the id, title and price in micros vary; 1_990_000 micros is 1.99 in the given
        // currency.
        return new ProductItem(title, "subs", id, "", "P1Y", "", "", "USD", "", "", 0, micros, 0L, "{}", "", "premium", false, "", "t");
    }

    @After
    public void free() {
        // User.state is static, and the test sets it to SUBSCRIBED, so it is reset for later
        // tests.
        User.state.set(User.Type.FREE);
    }

    @Test
    public void listsTheAskedProductsBuyEndsUnpaidAndAUserChangeAfterBuyingCloses() throws Exception {
        RuntimeEnvironment.getApplication();
        // Runs the application's startup tasks before DialogManager's billing manager is read.
        shadowOf(Looper.getMainLooper()).idle();
        BillingManager manager = DialogManager.getInstance().billingManager;
        ArrayList<ProductItem> rows = new ArrayList<>(Arrays.asList(row("weekly_premium", "Weekly", 1_990_000L),
                row("yearly_premium", "Yearly", 29_990_000L), row("lifetime_premium", "Lifetime", 49_990_000L)));
        // Blocks until the products are written, so the screen's later load finds them.
        BuildersKt.runBlocking(Dispatchers.getIO(), (s, c) -> manager.getBillingDao().replaceProducts(rows, c));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseScreenActivity.class)
                .putStringArrayListExtra("KEY_PRODUCT_IDS", new ArrayList<>(Arrays.asList("lifetime_premium", "yearly_premium")));
        PurchaseScreenActivity activity = Robolectric.buildActivity(PurchaseScreenActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.purchase_products);
        // Products load off the main thread, so this polls up to 100 times at 20 ms intervals,
        // about 2 s, for both asked items.
        for (int i = 0; i < 100 && activity.viewHolder.productsAdapter.getItemCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(4, activity.viewHolder.pagerAdapter.getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getChildCount());
        assertEquals("Lifetime", ((TextView) list.getChildAt(0).findViewById(R.id.purchase_product_title)).getText().toString());
        // 29_990_000 micros is 29.99, shown after the currency code.
        assertEquals("USD 29.99", ((TextView) list.getChildAt(1).findViewById(R.id.purchase_product_price)).getText().toString());

        list.getChildAt(1).performClick();
        assertEquals("yearly_premium", activity.controller.selectedProduct.productId);
        activity.findViewById(R.id.btn_purchase).performClick();
        // no store answers here: the purchase does not start and the user stays free
        assertEquals(activity.getString(R.string.fetching_sku_details), ShadowToast.getTextOfLatestToast());
        assertEquals(User.Type.FREE, User.state.getValue());
        assertFalse(activity.isFinishing());

        // Changing the user state after a purchase attempt is what closes the screen.
        User.state.set(User.Type.SUBSCRIBED);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
