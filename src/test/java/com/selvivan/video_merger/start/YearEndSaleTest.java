/*
 * Opens the year-end sale purchase screen the way the home offer does, after a launcher pass, a
 * served sale year and a seeded product table. It then checks the card the screen shows, its
 * countdown, what the buy and secondary buttons do, and that the screen closes once the user
 * becomes subscribed. Products load asynchronously into the screen's adapter, so the test polls
 * the main looper until they arrive. The user type is changed in the test and restored to FREE
 * after it.
 */
package com.selvivan.video_merger.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvivan.video_merger.R;
import com.selvivan.video_merger.constants.User;
import com.selvivan.video_merger.screens.newPurchaseScreen.YearEndSalePurchaseScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import ads.AppOpenAdManager;
import app.billing2.entity.ProductItem;
import app.remoteconfig2.RemoteConfigManager;
import db.DialogManager;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/** The sale purchase screen as the home offer opens it: its plan card, countdown, buy, cancel guide and close. */
@RunWith(RobolectricTestRunner.class)
public class YearEndSaleTest {

    @Before
    public void freshSingletons() {
        RemoteConfigManager.instance = null;
        RemoteConfigManager.defaults = null;
        AppOpenAdManager.Companion.setInstance(null);
    }

    /**
     * The test ends with the user SUBSCRIBED. Resetting the static state keeps later tests
     * starting as free users.
     */
    @After
    public void free() {
        User.state.set(User.Type.FREE);
    }

    @Test
    public void offeredPlanShowsItsSavingCountsDownAndBuyEndsUnpaid() throws Exception {
        HomeTest.routeFromLauncher(HomeTest.LAUNCH);
        // The served year is one past the current calendar year.
        HomeTest.serveRemote("new_purchase_screen_year", (long) Calendar.getInstance().get(Calendar.YEAR) + 1);
        // Prices are in micros: 1_990_000 is 1.99 and 49_990_000 is 49.99.
        ArrayList<ProductItem> rows = new ArrayList<>(Arrays.asList(HomeOfferTest.row("weekly_base", "subs", 1_990_000L),
                HomeOfferTest.row("lifetime_premium_offer", "inapp", 49_990_000L), HomeOfferTest.row("lifetime_premium", "inapp", 99_990_000L)));
        // replaceProducts is a suspend function, so from Java it runs inside runBlocking on the IO
        // dispatcher, with the continuation passed as the last argument.
        BuildersKt.runBlocking(Dispatchers.getIO(), (s, c) -> DialogManager.getInstance().billingManager.getBillingDao().replaceProducts(rows, c));

        // Only the offer id is passed, so the list below holds exactly one card even though three
        // products are stored.
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.selvivan.video_merger", YearEndSalePurchaseScreenActivity.class.getName())
                .putStringArrayListExtra("KEY_PRODUCT_IDS", new ArrayList<>(Arrays.asList("lifetime_premium_offer")));
        YearEndSalePurchaseScreenActivity sale = Robolectric.buildActivity(YearEndSalePurchaseScreenActivity.class, intent).setup().get();
        // The wait is at most 100 rounds of idle plus 20 ms, about two seconds, and it stops as
        // soon as the adapter has an item.
        for (int i = 0; i < 100 && sale.purchaseViews.adapter.getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        RecyclerView list = sale.findViewById(R.id.sale_products);
        // The list is measured and laid out by hand, because Robolectric does not do it here and
        // the RecyclerView has no children until it is laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getChildCount());
        View card = list.getChildAt(0);
        // two years of weekly at 1.99 is 206.96: the offer at 49.99 saves 75%
        assertEquals("Save 75%", ((TextView) card.findViewById(R.id.tv_offer_secondary)).getText().toString());
        assertEquals("USD 49.99", ((TextView) card.findViewById(R.id.tv_original_price)).getText().toString());
        assertEquals("lifetime_premium_offer", sale.purchasePresenter.selectedProduct.productId);
        assertEquals(View.VISIBLE, sale.findViewById(R.id.sale_timer).getVisibility());
        // The hours field must hold at least two digits, which shows the countdown has been filled
        // in.
        assertTrue(((TextView) sale.findViewById(R.id.sale_hours_value)).getText().toString().matches("\\d{2,}"));

        // No billing details exist in the test, so buying only shows the fetching toast and the
        // user stays FREE.
        sale.findViewById(R.id.btn_purchase).performClick();
        assertEquals(sale.getString(R.string.fetching_sku_details), ShadowToast.getTextOfLatestToast());
        assertEquals(User.Type.FREE, User.state.getValue());
        sale.findViewById(R.id.btn_purchase_secondary).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(sale.getSupportFragmentManager().findFragmentByTag("SUBS_CANCEL_GUIDE_DIALOG"));
        assertFalse(sale.isFinishing());

        // The screen reacts to the change in user type once the looper runs, and finishes.
        User.state.set(User.Type.SUBSCRIBED);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sale.isFinishing());
    }
}
