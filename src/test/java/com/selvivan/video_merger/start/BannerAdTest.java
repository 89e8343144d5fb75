/*
 * Resets the program's singletons, runs the launcher to home, then starts a new ContextHolder on
 * home's banner slot with a listener that records every failed ad type. The first load must fail
 * at once and add nothing to the slot. One more failure must follow when exactly 10,000 ms of
 * looper time have passed, not before.
 */
package com.selvivan.video_merger.start;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;

import com.draranor.adhelper.util.AdType;
import com.selvivan.video_merger.R;
import com.selvivan.video_merger.screens.homeScreen.HomeScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import adcore.AdEventListener;
import ads.ContextHolder;

/** Home's banner slot for a free user: the ad stand-in fills nothing, the loader retries in 10 s. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {

    @Test
    public void failedBannerIsReportedAndRetriedAfterTenSeconds() {
        new HomeTest().freshSingletons();
        HomeScreenActivity home = StartHomePrint.startToHome(HomeTest.LAUNCH);
        FrameLayout slot = home.findViewById(R.id.banner_container);
        // The child count taken before loading shows that the failed banner adds no view to the
        // slot.
        int before = slot.getChildCount();
        List<AdType> failed = new ArrayList<>();
        ContextHolder holder = new ContextHolder(home, slot, home);
        holder.getBannerAdState().setListener(new AdEventListener() {
            public void onAdClosed(Context c, AdType t) {}
            public void onAdDismissed(Context c, AdType t) {}
            public void onAdFailed(Context c, AdType t) { failed.add(t); }
            public void onAdLoaded(Context c, AdType t) {}
            public void onAdShown(Context c, AdType t) {}
        });

        // Run with a zero step, the first attempt fails without any clock advance.
        holder.start();
        HomeTest.idle(0);
        assertEquals(List.of(AdType.BANNER_AD), failed);
        assertEquals(before, slot.getChildCount());

        // At 9,999 ms the retry is not yet due, so only one failure is recorded.
        HomeTest.idle(9_999);
        assertEquals(1, failed.size());
        // The single further millisecond reaches 10,000 ms and fires the retry, which fails again.
        HomeTest.idle(1);
        assertEquals(2, failed.size());
        // After the retry, the banner's view still holds the unit id it was built with.
        assertEquals("admob_banner_unit", holder.getBannerAdState().getAdView().getAdUnitId());
    }
}
