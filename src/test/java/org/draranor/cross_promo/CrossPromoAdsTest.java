/*
 * Drives the cross-promo banner, native, interstitial and rewarded views under Robolectric against
 * the product list read from the app's assets, checking that each slot renders one of those
 * products. The banner tap must start a Play Store view intent that carries the host's package as
 * referrer and a fixed campaign name. The interstitial must be started for result from an
 * AppCompatActivity host and rebuilt from that intent. The rewarded screen must ignore back and
 * return a rewarded result when closed. The helper find ties every rendered name back to a listed
 * product.
 */
package org.draranor.cross_promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.draranor.cross_promo.activity.InterstitialAdActivity;
import org.draranor.cross_promo.activity.RewardedAdActivity;
import org.draranor.cross_promo.helpers.CrossPromoAd;
import org.draranor.cross_promo.helpers.CrossPromoManager;
import org.draranor.cross_promo.model.CrossPromoProduct;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The apps of the cross-promo list fill the banner, native and full-screen slots; a tap opens the store page. */
@RunWith(RobolectricTestRunner.class)
public class CrossPromoAdsTest {

    @Test
    public void bannerAndNativeShowAListedAppAndATapOpensItsStorePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<CrossPromoProduct> products = new ArrayList<>(CrossPromoManager.INSTANCE.getCrossPromoFromAsset(activity));
        assertTrue(products.size() > 0);

        FrameLayout banner = new FrameLayout(activity);
        new CrossBannerAd().loadAd(activity, banner);
        assertEquals(1, banner.getChildCount());
        // find returns the matching product, so its package name drives the expected store URL
        // below.
        CrossPromoProduct shown = find(products, banner);

        banner.findViewById(R.id.clCrossRootView).performClick();
        // This returns the intent that the banner's click handler started on the host activity; if
        // no activity was started, the getAction call that follows throws.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The string is compared exactly, so order and encoding matter: for package p.x on host
        // h.y it must read ...details?id=p.x&referrer=utm_source=h.y&utm_campaign=CROSS_BANNER_AD,
        // with the referrer parameters left unencoded.
        assertEquals("https://play.google.com/store/apps/details?id=" + shown.getPkg_name()
                + "&referrer=utm_source=" + activity.getPackageName() + "&utm_campaign=CROSS_BANNER_AD",
                store.getDataString());

        FrameLayout nativeSlot = new FrameLayout(activity);
        new CrossNativeAd().loadAd(activity, nativeSlot, 1);
        CrossPromoProduct nativeShown = find(products, nativeSlot);
        // The native slot must also show the long description of the same product whose name it
        // shows.
        assertEquals(nativeShown.getLong_des(),
                ((TextView) nativeSlot.findViewById(R.id.tvLongDes)).getText().toString());
    }

    @Test
    public void interstitialStartsForResult911ShowsAListedAppAndClosesOnCancel() {
        // A plain Activity host makes loadAd return false, while an AppCompatActivity host returns
        // true, so the interstitial needs the AppCompat host.
        assertFalse(new CrossInterstitialAd().loadAd(Robolectric.buildActivity(Activity.class).setup().get()));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<CrossPromoProduct> products = new ArrayList<>(CrossPromoManager.INSTANCE.getCrossPromoFromAsset(host));
        assertTrue(new CrossInterstitialAd().loadAd(host));
        // The request code 911 and the component name are read from the recorded start-for-result.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(911, started.requestCode);
        assertEquals(InterstitialAdActivity.class.getName(), started.intent.getComponent().getClassName());

        // The recorded intent is replayed to build the ad screen, so whatever the caller put in it
        // reaches the screen.
        InterstitialAdActivity ad = Robolectric.buildActivity(InterstitialAdActivity.class, started.intent).setup().get();
        FrameLayout content = ad.findViewById(android.R.id.content);
        find(products, content);
        ad.findViewById(R.id.ibCancel).performClick();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void rewardedAdIgnoresBackAndRewardsOnClose() {
        List<CrossPromoProduct> products = new ArrayList<>(
                CrossPromoManager.INSTANCE.getCrossPromoFromAsset(Robolectric.setupActivity(Activity.class)));
        RewardedAdActivity ad = Robolectric.buildActivity(RewardedAdActivity.class).setup().get();
        find(products, ad.findViewById(android.R.id.content));
        // Back goes through the OnBackPressedDispatcher; the screen not finishing shows that its
        // callback consumes it.
        ad.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(ad.isFinishing());
        ad.findViewById(R.id.cvClose).performClick();
        assertTrue(ad.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());
        // The reward flag is read with a default of false, so a missing extra fails this test.
        assertTrue(shadowOf(ad).getResultIntent().getBooleanExtra(CrossPromoAd.KEY_IS_REWARDED, false));
    }

    /**
     * Takes the first product whose name equals the slot's tvAppName text, so duplicate names
     * resolve to the earliest entry. A slot without that view throws NullPointerException rather
     * than AssertionError.
     */
    private static CrossPromoProduct find(List<CrossPromoProduct> products, FrameLayout slot) {
        String name = ((TextView) slot.findViewById(R.id.tvAppName)).getText().toString();
        for (CrossPromoProduct p : products) if (p.getName().equals(name)) return p;
        throw new AssertionError("not a listed app: " + name);
    }
}
