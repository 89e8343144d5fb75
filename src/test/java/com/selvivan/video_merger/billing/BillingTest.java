package com.selvivan.video_merger.billing;

import static org.junit.Assert.assertEquals;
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

    static <T> T await(LiveData<T> data, java.util.function.Predicate<T> done) throws InterruptedException {
        data.observeForever(v -> { });
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = data.getValue();
            if (v != null && done.test(v)) return v;
            Thread.sleep(20);
        }
        throw new AssertionError("no value");
    }

    static void onIo(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super Object>, Object> block) throws InterruptedException {
        BuildersKt.runBlocking(Dispatchers.getIO(), block);
    }

    @Test
    public void startConnectsToTheStoreAndScreensGetTheStoredProducts() throws Exception {
        RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        BillingManager manager = DialogManager.getInstance().billingManager;
        assertNotNull(manager);
        assertTrue("the store connection was asked for", manager.getSetupStarted());
        assertNull("no store answered, so no products were queried", manager.getProductCache());

        app.billing2.entity.ProductItem row = new app.billing2.entity.ProductItem("Monthly", "subs", "monthly_premium", "P3D", "P1M",
                "$4.99", "$4.99", "USD", "", "", 0, 4_990_000L, 0L, "{}", "", "premium", false, "", "token");
        onIo((scope, c) -> manager.getBillingDao().replaceProducts(new ArrayList<>(Collections.singletonList(row)), c));
        List<billing.ProductItem> shown = await(DialogManager.getInstance().products(), l -> !l.isEmpty());
        assertEquals(1, shown.size());
        assertEquals("monthly_premium", shown.get(0).productId);
        assertEquals("USD", shown.get(0).currency);
        assertEquals(4_990_000L, shown.get(0).priceMicros);

        PurchaseItem bought = new PurchaseItem("GPA.1", "com.selvivan.video_merger", "monthly_premium", 1L, 1, "tok", true, false, null);
        onIo((scope, c) -> manager.getBillingDao().replacePurchases(Collections.singletonList(bought), c));
        List<PurchaseItem> stored = await(manager.getSubsPurchases(), l -> !l.isEmpty());
        assertEquals("tok", stored.get(0).getPurchaseToken());
        assertNull(stored.get(0).getOriginalJson());
        // stored rows alone make nobody premium
        assertEquals(User.Type.FREE, User.state.getValue());
    }
}
