/*
 * Seeds billing's product table with a weekly and a yearly subscription row, opens the alternative
 * purchase screen and waits until its list shows both rows. It then checks the second row's price
 * text, selects that row and taps buy, which only shows the fetching toast, leaving the user FREE
 * and the screen open. Close then finishes it.
 */
package com.selvivan.video_merger.screens.purchaseScreen2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvivan.video_merger.R;
import com.selvivan.video_merger.constants.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.billing2.entity.ProductItem;
import db.DialogManager;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/** The alternative purchase screen (nothing in the program opens it): billing's products, buy, close. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseScreen2Test {

    @Test
    public void listsStoredProductsBuyEndsUnpaidAndCloseFinishes() throws Exception {
        // Fetching the application and draining the main looper lets work posted during start-up
        // run before the table is written.
        RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<ProductItem> rows = new ArrayList<>(Arrays.asList(
                new ProductItem("Weekly", "subs", "weekly_premium", "", "P1W", "", "", "USD", "", "", 0, 1_990_000L, 0L, "{}", "", "", false, "", "t"),
                new ProductItem("Yearly", "subs", "yearly_premium", "", "P1Y", "", "", "USD", "", "", 0, 29_990_000L, 0L, "{}", "", "", false, "", "t")));
        // The suspend replaceProducts is called with runBlocking's continuation on the IO
        // dispatcher, so both rows are stored before the activity is built and reads them.
        BuildersKt.runBlocking(Dispatchers.getIO(), (s, c) -> DialogManager.getInstance().billingManager.getBillingDao().replaceProducts(rows, c));

        PurchaseScreenActivity2 screen = Robolectric.buildActivity(PurchaseScreenActivity2.class).setup().get();
        LinearLayout list = screen.findViewById(R.id.purchase2_products);
        // The rows reach the screen asynchronously, so the loop idles the main looper and sleeps
        // 20 ms, at most 100 times (about 2 s), and stops once two rows exist.
        for (int i = 0; i < 100 && list.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, list.getChildCount());
        // The yearly row carries 29_990_000 and must read "USD 29.99", that amount over one
        // million with the currency code in front.
        assertEquals("USD 29.99", ((TextView) list.getChildAt(1).findViewById(R.id.purchase_product_price)).getText().toString());

        // A row's click marks it selected, and buy acts on the selected row.
        list.getChildAt(1).performClick();
        assertTrue(list.getChildAt(1).isSelected());
        screen.findViewById(R.id.purchase2_buy).performClick();
        assertEquals(screen.getString(R.string.fetching_sku_details), ShadowToast.getTextOfLatestToast());
        // Buy completes no purchase here, so the user state stays FREE.
        assertEquals(User.Type.FREE, User.state.getValue());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.purchase2_close).performClick();
        assertTrue(screen.isFinishing());
    }
}
