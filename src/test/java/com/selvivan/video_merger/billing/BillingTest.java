/*
 * Starts the application and checks billing from the state it leaves behind. The billing manager
 * has asked for a store connection, and products and purchases written to its Room tables reach
 * observers through LiveData. The premium state follows only the purchases handed to the purchase
 * listener. `await` and `onIo` bridge Java to LiveData and to suspending Kotlin calls. Each DAO
 * write runs on the IO dispatcher, and the test then polls the LiveData while idling the main
 * looper.
 */
package com.selvivan.video_merger.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.android.billingclient.api.Purchase;
import com.selvivan.video_merger.constants.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.billing.BillingManager;
import app.billing2.entity.PurchaseItem;
import billing.ProductItem;
import db.DialogManager;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import preferences.PreferenceStore;

/** Billing as the application starts it: the store connection, the Room tables and the premium state. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * LiveData from Room only computes while it is observed, so an empty observer keeps it active.
     * The method idles the main looper and checks the value up to 200 times, 20 ms apart, about 4
     * s in all. It returns the first non-null value that passes `done`, and otherwise throws an
     * AssertionError.
     */
    public static <T> T await(LiveData<T> data, java.util.function.Predicate<T> done) throws InterruptedException {
        data.observeForever(v -> { });
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = data.getValue();
            if (v != null && done.test(v)) return v;
            Thread.sleep(20);
        }
        throw new AssertionError("no value");
    }

    /**
     * Lets Java call a suspending function by running the block with `runBlocking` on the IO
     * dispatcher. The block receives the continuation `c` to pass on.
     */
    public static void onIo(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super Object>, Object> block) throws InterruptedException {
        BuildersKt.runBlocking(Dispatchers.getIO(), block);
    }

    @Test
    public void startConnectsToTheStoreAndScreensGetTheStoredProducts() throws Exception {
        // Getting the application creates it, and idling runs the startup work it posted to the
        // main looper.
        RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        BillingManager manager = DialogManager.getInstance().billingManager;
        assertNotNull(manager);
        assertTrue("the store connection was asked for", manager.getSetupStarted());
        assertNull("no store answered, so no products were queried", manager.getProductCache());

        // `priceMicros` is the price times one million: $29.99 is 29,990,000.
        app.billing2.entity.ProductItem row = new app.billing2.entity.ProductItem("Yearly", "subs", "yearly_premium", "P3D", "P1Y",
                "$29.99", "$29.99", "USD", "", "", 0, 29_990_000L, 0L, "{}", "", "premium", false, "", "token");
        // Writes the product row through the suspending DAO call, off the main thread.
        onIo((scope, c) -> manager.getBillingDao().replaceProducts(new ArrayList<>(Collections.singletonList(row)), c));
        // The screens' list holds `billing.ProductItem`, a different type from the stored entity,
        // so this also checks the conversion of currency and price.
        List<billing.ProductItem> shown = await(DialogManager.getInstance().products(), l -> l.size() == 1 && l.get(0).productId.equals("yearly_premium"));
        assertEquals("USD", shown.get(0).currency);
        assertEquals(29_990_000L, shown.get(0).priceMicros);

        PurchaseItem bought = new PurchaseItem("GPA.1", "com.selvivan.video_merger", "yearly_premium", 1L, 1, "tok1", true, false, null);
        onIo((scope, c) -> manager.getBillingDao().replacePurchases(Collections.singletonList(bought), c));
        List<PurchaseItem> stored = await(manager.getSubsPurchases(), l -> l.size() == 1 && l.get(0).getPurchaseToken().equals("tok1"));
        // The purchase was stored with a null original JSON, and it comes back null.
        assertNull(stored.get(0).getOriginalJson());
        // stored rows alone make nobody premium
        assertEquals(User.Type.FREE, User.state.getValue());
    }

    /**
     * Builds a store purchase from JSON with the given `purchaseState`, signed with a fixed
     * signature string.
     */
    static Purchase purchase(int state) throws Exception {
        return new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.selvivan.video_merger\",\"productId\":\"lifetime_premium\","
                + "\"purchaseTime\":1,\"purchaseState\":" + state + ",\"purchaseToken\":\"tok\",\"acknowledged\":true}", "sig");
    }

    /** The store's purchases set the premium state: a held purchase makes premium, a pending one does not. */
    @Test
    public void queriedPurchasesSetThePremiumState() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        app.purchase.PurchaseListener listener = new app.purchase.PurchaseListener(DialogManager.getInstance().billingManager);
        com.android.billingclient.api.BillingResult ok = com.android.billingclient.api.BillingResult.newBuilder()
                .setResponseCode(com.android.billingclient.api.BillingClient.BillingResponseCode.OK).build();

        // A purchase with state 0 is handed to the listener, and it must make the user SUBSCRIBED.
        List<Purchase> paid = Collections.singletonList(purchase(0));
        onIo((s, c) -> listener.onPurchasesQueried(ok, paid, c));
        // Runs the main-thread updates of the user state and preferences before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(User.Type.SUBSCRIBED, User.state.getValue());
        // The premium flag is also written to preferences under "premium_user".
        assertTrue(PreferenceStore.get(app, Boolean.class, "premium_user"));

        // purchaseState 4 is a pending payment
        List<Purchase> pending = Collections.singletonList(purchase(4));
        onIo((s, c) -> listener.onPurchasesQueried(ok, pending, c));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(User.Type.FREE, User.state.getValue());
        // A later query with only a pending purchase sets the state back to FREE and clears the
        // stored flag.
        assertFalse(PreferenceStore.get(app, Boolean.class, "premium_user"));
    }
}
