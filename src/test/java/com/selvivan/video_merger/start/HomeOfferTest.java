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
        RemoteConfigManager.instance = null;
        RemoteConfigManager.defaults = null;
        AppOpenAdManager.Companion.setInstance(null);
    }

    @After
    public void free() {
        User.state.set(User.Type.FREE);
    }

    static ProductItem row(String id, String type, long micros) {
        return new ProductItem(id, type, id, "", "", "", "", "USD", "", "", 0, micros, 0L, "{}", "", "premium", false, "", "t");
    }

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

    @Test
    public void megaSaleOfferShowsItsDiscountAndBuyOpensTheSaleScreenForIt() throws Exception {
        Intent toHome = HomeTest.routeFromLauncher(HomeTest.LAUNCH);
        HomeTest.serveRemote("can_show_mega_sale_offer_dialog", true);
        ArrayList<ProductItem> rows = new ArrayList<>(Arrays.asList(row("weekly_base", "subs", 1_990_000L),
                row("lifetime_premium_offer", "inapp", 49_990_000L)));
        BuildersKt.runBlocking(Dispatchers.getIO(), (s, c) -> DialogManager.getInstance().billingManager.getBillingDao().replaceProducts(rows, c));

        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, toHome).setup().get();
        Dialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            dialog = ShadowDialog.getLatestDialog();
        }
        assertNotNull("the offer popup is shown", dialog);
        shadowOf(Looper.getMainLooper()).idle();
        SemanticsNode root = composeRoot(dialog.getWindow().getDecorView()).getSemanticsOwner().getUnmergedRootSemanticsNode();
        // a week at 1.99 is 206.96 over two years: the lifetime offer at 49.99 is 75% off
        assertNotNull(find(root, "75%"));
        SemanticsNode buy = find(root, "BUY");
        while (!buy.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) buy = buy.getParent();
        ((AccessibilityAction<kotlin.jvm.functions.Function0<Boolean>>) buy.getConfig().get(SemanticsActions.INSTANCE.getOnClick())).getAction().invoke();
        shadowOf(Looper.getMainLooper()).idle();

        Intent purchase = shadowOf(home).getNextStartedActivity();
        while (purchase != null && !purchase.getComponent().getClassName().endsWith("YearEndSalePurchaseScreenActivity")) {
            purchase = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(purchase);
        assertEquals(List.of("lifetime_premium_offer"), purchase.getStringArrayListExtra("KEY_PRODUCT_IDS"));
        assertTrue("the popup closes", !dialog.isShowing());
    }
}
