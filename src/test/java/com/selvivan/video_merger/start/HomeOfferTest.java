/*
 * Checks the sale popup that home opens at start. A helper routes from the launcher to home with
 * one remote flag turned on and the given products stored, polls until a dialog appears, and
 * returns the dialog's compose semantics tree. The tests find the shown discount by its text, tap
 * a button by its label through its click action, and read the product ids the sale screen was
 * started with. A last test runs four home starts with a served session frequency of 2 and a
 * premium user in the second start, and expects the popup only on the fourth.
 */
package com.selvivan.video_merger.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.selvivan.video_merger.constants.User;
import com.selvivan.video_merger.screens.homeScreen.HomeScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ads.AppOpenAdManager;
import app.billing2.entity.ProductItem;
import app.remoteconfig2.RemoteConfigManager;
import db.DialogManager;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/** The sale offer that home shows at start when remote config turns it on, and its Buy. */
@RunWith(RobolectricTestRunner.class)
public class HomeOfferTest {

    @Before
    public void freshSingletons() {
        // Cleared so each test builds remote config and the app-open ad manager afresh, reading
        // the values served in that test.
        RemoteConfigManager.instance = null;
        RemoteConfigManager.defaults = null;
        AppOpenAdManager.Companion.setInstance(null);
    }

    @After
    public void free() {
        // Resets the shared user state, which the frequency test sets to subscribed for one
        // session.
        User.state.set(User.Type.FREE);
    }

    /**
     * A stored product row with its id, type and price in micros, so 1_990_000 is 1.99 in USD. The
     * id is passed twice, and every other field holds a fixed filler.
     */
    static ProductItem row(String id, String type, long micros) {
        return new ProductItem(id, type, id, "", "", "", "", "USD", "", "", 0, micros, 0L, "{}", "", "premium", false, "", "t");
    }

    /**
     * Depth-first search for the first node whose Text property has an entry exactly equal to
     * text; returns null when no node matches.
     */
    static SemanticsNode find(SemanticsNode node, String text) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString s : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                if (s.getText().equals(text)) return node;
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Depth-first search of the view tree for the first view that is a compose root; returns null
     * if there is none.
     */
    static ViewRootForTest composeRoot(View v) {
        if (v instanceof ViewRootForTest) return (ViewRootForTest) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewRootForTest r = composeRoot(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Home started with the offer flag served and the products stored; returns the popup's compose tree. */
    static SemanticsNode offerOnHomeStart(String flag, ProductItem... products) throws Exception {
        Intent toHome = HomeTest.routeFromLauncher(HomeTest.LAUNCH);
        // The flag is served as true before home is built, so home reads it when it starts.
        HomeTest.serveRemote(flag, true);
        ArrayList<ProductItem> rows = new ArrayList<>(Arrays.asList(products));
        // Blocks on the IO dispatcher until the billing DAO has replaced the stored products with
        // these rows.
        BuildersKt.runBlocking(Dispatchers.getIO(), (s, c) -> DialogManager.getInstance().billingManager.getBillingDao().replaceProducts(rows, c));
        home = Robolectric.buildActivity(HomeScreenActivity.class, toHome).setup().get();
        dialog = null;
        // Polls at most 100 times, idling the main looper and sleeping 20 ms each time, so work
        // off the main thread can finish. After about two seconds without a dialog, the assertion
        // below fails.
        for (int i = 0; i < 100 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            dialog = ShadowDialog.getLatestDialog();
        }
        assertNotNull("the offer popup is shown", dialog);
        // One more idle so the dialog's content is composed before its tree is read.
        shadowOf(Looper.getMainLooper()).idle();
        return composeRoot(dialog.getWindow().getDecorView()).getSemanticsOwner().getUnmergedRootSemanticsNode();
    }

    /**
     * Set by offerOnHomeStart and read by tapAndOpenedIds and the tests; the fields are static
     * because those helpers are static.
     */
    static HomeScreenActivity home;
    static Dialog dialog;

    /** Taps the button labelled so and returns the product ids of the sale screen it opened. */
    static List<String> tapAndOpenedIds(SemanticsNode root, String label) {
        // The label can sit on a text node inside the button, so the loop climbs parents until one
        // carries an OnClick action and then invokes that action directly.
        SemanticsNode button = find(root, label);
        while (!button.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) button = button.getParent();
        ((AccessibilityAction<kotlin.jvm.functions.Function0<Boolean>>) button.getConfig().get(SemanticsActions.INSTANCE.getOnClick())).getAction().invoke();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sale = shadowOf(home).getNextStartedActivity();
        // Skips other started activities until the sale screen; its KEY_PRODUCT_IDS extra is what
        // the tests compare.
        while (sale != null && !sale.getComponent().getClassName().endsWith("YearEndSalePurchaseScreenActivity")) {
            sale = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(sale);
        return sale.getStringArrayListExtra("KEY_PRODUCT_IDS");
    }

    @Test
    public void megaSaleOfferShowsItsDiscountAndBuyOpensTheSaleScreenForIt() throws Exception {
        SemanticsNode root = offerOnHomeStart("can_show_mega_sale_offer_dialog",
                row("weekly_base", "subs", 1_990_000L), row("lifetime_premium_offer", "inapp", 49_990_000L));
        // two years of weekly at 1.99 is 206.96: the lifetime offer at 49.99 is 75% off
        assertNotNull(find(root, "75%"));
        assertEquals(List.of("lifetime_premium_offer"), tapAndOpenedIds(root, "BUY"));
        // Buy only opens the sale screen here, so the user is still free afterwards.
        assertTrue("the popup closes", !dialog.isShowing());
        assertEquals(User.Type.FREE, User.state.getValue());
    }

    @Test
    public void blackFridayOfferShowsTheYearlySavingAndItsButtonOpensTheSaleScreen() throws Exception {
        SemanticsNode root = offerOnHomeStart("can_show_black_friday_offer_dialog",
                row("weekly_base", "subs", 1_990_000L), row("yearly_premium", "subs", 29_990_000L));
        // a year of weekly at 1.99 is 103.48: the yearly plan at 29.99 is 71% off
        assertNotNull(find(root, "71%"));
        assertEquals(List.of("yearly_premium"), tapAndOpenedIds(root, "GET THE OFFER"));
    }

    /** The offer comes only on every purchase_screen_frequency-th session, and never to a premium user. */
    @Test
    public void offerFollowsTheSessionFrequencyAndSkipsPremiumUsers() throws Exception {
        Intent toHome = HomeTest.routeFromLauncher(HomeTest.LAUNCH);
        // Copies the code's defaults and overrides two keys, as serveRemote does for one key.
        HashMap<String, Object> served = new HashMap<>(RemoteConfigManager.defaults);
        served.put("purchase_screen_frequency", 2L);
        served.put("can_show_mega_sale_offer_dialog", true);
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().setDefaultsAsync(served);
        ArrayList<ProductItem> rows = new ArrayList<>(Arrays.asList(row("weekly_base", "subs", 1_990_000L),
                row("lifetime_premium_offer", "inapp", 49_990_000L)));
        BuildersKt.runBlocking(Dispatchers.getIO(), (s, c) -> DialogManager.getInstance().billingManager.getBillingDao().replaceProducts(rows, c));

        for (int session = 1; session <= 4; session++) {
            // Only session 2 runs as a subscribed user; every other session is free.
            User.state.set(session == 2 ? User.Type.SUBSCRIBED : User.Type.FREE);
            Robolectric.buildActivity(HomeScreenActivity.class, toHome).setup();
            // Twenty rounds of idle plus a 20 ms sleep give each start time to decide whether to
            // show the popup.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // the count cycles 1, 2, 1, 2: sessions 1 and 3 are off the frequency, session 2 is a
            // premium user's, session 4 gets the offer
            assertEquals("session " + session, session == 4, ShadowDialog.getLatestDialog() != null);
        }
    }
}
