/*
 * Exercises the app's start under Robolectric: the application object the manifest names, then the
 * launcher activity and where it sends the user. Before each test the remote-config and
 * app-open-ad singletons are nulled. Most tests go through launch(), which builds the launcher
 * with a main/launcher intent, drains the main looper and returns the intent the launcher started.
 * Preferences written by one launch are still there for the next launch in the same test, which
 * the repeated-launch test relies on.
 */
package com.selvivan.video_merger.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.FirebaseMessaging;
import com.selvivan.video_merger.common.CustomApplication;
import com.selvivan.video_merger.constants.StoragePaths;
import com.selvivan.video_merger.constants.User;
import com.selvivan.video_merger.screens.splashScreen.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import ads.AppOpenAdManager;
import app.remoteconfig2.RemoteConfigManager;
import db.DialogManager;
import preferences.PreferenceStore;

/** The program's start: the Application from the manifest, then the launcher and its routing. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Fully qualified class name, compared with the component of the intent the launcher starts.
     */
    static final String HOME = "com.selvivan.video_merger.screens.homeScreen.HomeScreenActivity";

    /**
     * Nulling these static instances makes each test build its own remote-config manager and ad
     * manager instead of reusing one left over from an earlier test.
     */
    @Before
    public void freshSingletons() {
        RemoteConfigManager.instance = null;
        RemoteConfigManager.defaults = null;
        AppOpenAdManager.Companion.setInstance(null);
    }

    /** Starts the launcher as the system would and returns the intent it started. */
    static Intent launch() {
        ActivityController<SplashScreenActivity> c = Robolectric.buildActivity(SplashScreenActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // Routing work posted to the main thread runs here. Without this idle the launcher would
        // not yet be finishing or have started anything.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the launcher finishes after routing", c.get().isFinishing());
        return shadowOf(c.get()).getNextStartedActivity();
    }

    @Test
    public void applicationStartSetsUpPathsUserAndTopic() {
        // Robolectric creates the Application class the manifest names, so startup code such as
        // the storage path and user setup has already run when the test begins.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CustomApplication);
        File cache = new File(app.getFilesDir(), ".cache");
        assertEquals(cache.getAbsolutePath(), StoragePaths.cacheRootDir);
        assertTrue(cache.isDirectory());
        assertTrue(new File(cache, "temp").isDirectory());
        assertEquals(StoragePaths.cacheRootDir + "/mergeprocess.json", StoragePaths.mergeProgressPath);
        assertEquals(User.Type.FREE, User.state.getValue());
        assertNotNull(((CustomApplication) app).adHelper);
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("prod-video_merger-all"));
        // the built-in cross-promo list, each app repeated by its priority, without this app
        java.util.List<org.draranor.cross_promo.model.CrossPromoProduct> promo =
                org.draranor.cross_promo.helpers.CrossPromoManager.INSTANCE.getCrossPromoFromAsset(app);
        // Six terms give the expected count of entries read from the bundled asset.
        assertEquals(7 + 6 + 6 + 5 + 5 + 4, promo.size());
        for (org.draranor.cross_promo.model.CrossPromoProduct p : promo) assertFalse(p.getPkg_name().equals(app.getPackageName()));
        // with no persisted folder grant the saved output folder is cleared
        assertEquals("", PreferenceStore.get(app, String.class, "custom_output_dir"));
    }

    @Test
    public void returnsFromBackgroundAreCountedUnlessAnAdShows() {
        Context app = RuntimeEnvironment.getApplication();
        // The cast lets the test feed lifecycle events to the process owner directly, without any
        // activity starting or stopping.
        androidx.lifecycle.LifecycleRegistry process = (androidx.lifecycle.LifecycleRegistry)
                androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START);
        process.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
        // One start/stop cycle of the process moves the background-return counter from nothing to
        // 1.
        assertEquals(1, (int) PreferenceStore.get(app, Integer.class, "app_open_count_from_background"));
        ads.AdState.isShowing = true;
        process.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START);
        process.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
        // The flag is cleared straight after the second cycle so that no later test sees an ad as
        // showing.
        ads.AdState.isShowing = false;
        assertEquals(1, (int) PreferenceStore.get(app, Integer.class, "app_open_count_from_background"));
    }

    @Test
    public void premiumPrefMakesUserSubscribed() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceStore.put(app, Boolean.class, "premium_user", true);
        // The anonymous subclass's initializer calls the protected attachBaseContext, so this
        // second onCreate reads the premium flag stored just before.
        new CustomApplication() {{ attachBaseContext(app); }}.onCreate();
        assertTrue(User.isPremium());
        // User.state is static, so it is reset here; otherwise later tests would start as premium.
        User.state.set(User.Type.FREE);
    }

    @Test
    public void launcherRoutesToHomeAndTracksCurrentActivity() {
        Intent next = launch();
        assertEquals(HOME, next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("show_purchase_screen", false));
        assertFalse(next.hasExtra("deep_link_uri"));
        assertNotNull(CustomApplication.currentActivity);
    }

    @Test
    public void staleProcessFlagIsClearedAndHomeOpens() {
        Context app = RuntimeEnvironment.getApplication();
        // Only the flag is set and no progress file exists, so the launcher clears the flag and
        // goes home. This is the contrast with activeMergeRoutesToProcessingScreen.
        PreferenceStore.put(app, Boolean.class, "process_active", true);
        Intent next = launch();
        assertEquals(HOME, next.getComponent().getClassName());
        assertFalse(PreferenceStore.get(app, Boolean.class, "process_active"));
    }

    @Test
    public void activeMergeRoutesToProcessingScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceStore.put(app, Boolean.class, "process_active", true);
        // The progress file together with the flag sends the launcher to the processing screen
        // instead of home.
        new File(StoragePaths.mergeProgressPath).createNewFile();
        Intent next = launch();
        assertEquals("com.selvivan.video_merger.screens.processingScreen.ProcessingScreenActivity",
                next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("FROM_NOTIFICATION_KEY", false));
    }

    @Test
    public void remoteConfigAnswersTheCodesDefaults() {
        launch();
        RemoteConfigManager m = RemoteConfigManager.getInstance();
        assertTrue(m.initialized);
        assertNotNull(m.remoteConfig);
        // Nothing is fetched in the test, so these values come from the defaults registered in
        // code.
        assertEquals(2L, m.remoteConfig.getLong("app_open_ad_show_frequency"));
        assertTrue(m.remoteConfig.getBoolean("can_init_ads"));
        assertEquals("monthly_premium", m.remoteConfig.getString("product_item_of_purchase_dialog_key"));
        assertTrue(m.remoteConfig.getString("new_promo_apps_list").trim().startsWith("["));
        assertTrue(m.canShowAd());
        assertFalse(m.isLifetimeOfferActive());
        // The sorting order is expected to be the same list the dialog manager holds as its
        // product ids.
        assertEquals(DialogManager.getInstance().productIds, m.getSortingOrder());
    }

    @Test
    public void everySecondLaunchTriesTheAppOpenAdAndStillReachesHome() {
        Context app = RuntimeEnvironment.getApplication();
        // All three launches share one preference store, so the launch counter builds up across
        // them.
        for (int i = 1; i <= 3; i++) {
            Intent next = launch();
            assertEquals(HOME, next.getComponent().getClassName());
        }
        // third launch: count 2 % 2 == 0, so the ad was tried (no ad loads) and counters reset
        assertNotNull(AppOpenAdManager.Companion.getInstance());
        // After the third launch's reset the launch count reads 1 and the background count reads
        // 0.
        assertEquals(1, (int) PreferenceStore.get(app, Integer.class, "app_open_count"));
        assertEquals(0, (int) PreferenceStore.get(app, Integer.class, "app_open_count_from_background"));
    }
}
