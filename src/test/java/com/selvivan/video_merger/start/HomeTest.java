/*
 * Tests the home screen reached through the splash router, the way a launch or a link reaches it.
 * Helpers route an intent through the splash screen, skip permission prompts among started
 * activities, advance the main looper by time, draw frames so the drawer's animation runs, and
 * click after home's cooldown. serveRemote puts one value over the remote config defaults before
 * home is built. The tests cover the tiles and drawer, the hideable recommended-apps strip, the
 * promo entries and their store page, the forced-update dialog, the one-time notification request,
 * deep-link handling across recreation, and the app-open ad's retry limit.
 */
package com.selvivan.video_merger.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.selvivan.video_merger.R;
import com.selvivan.video_merger.screens.homeScreen.HomeScreenActivity;
import com.selvivan.video_merger.screens.splashScreen.SplashScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;

import ads.AppOpenAdManager;
import app.ads.appopen.AppOpenManager;
import app.promo2.PromoAppsFragment;
import app.remoteconfig2.RemoteConfigManager;
import preferences.PreferenceStore;

/** The home screen, reached the way the program reaches it: launcher, router, home. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The launcher's start intent, shared with HomeOfferTest.
     */
    static final Intent LAUNCH = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Before
    public void freshSingletons() {
        // Cleared so each test creates remote config and the ad manager anew, so served values and
        // ad state do not carry over between tests.
        RemoteConfigManager.instance = null;
        RemoteConfigManager.defaults = null;
        AppOpenAdManager.Companion.setInstance(null);
    }

    static Intent routeFromLauncher(Intent launch) {
        // Runs the splash screen's full setup, then runs what it posted, and returns the intent it
        // started next, which is the route to home.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        idle(0);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The next screen the activity started, past the system's permission prompt. */
    static Intent started(android.app.Activity activity) {
        Intent i;
        do {
            // Takes intents in start order and skips permission requests; a null result means
            // nothing else was started.
            i = shadowOf(activity).getNextStartedActivity();
        } while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()));
        return i;
    }

    /** Lets the drawer's slide run: frames pass and the window is drawn, as on a device. */
    static void settle(android.app.Activity activity) {
        // 100 rounds of 16 ms, about 1.6 s of fake time, each drawing the whole window once into
        // an off-screen 480x800 canvas.
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 100; i++) {
            idle(16);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    static void idle(long millis) {
        // Runs main-looper tasks due within the next millis of fake time; with 0, only tasks
        // already due run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void click(HomeScreenActivity home, int id) {
        idle(1100); // past the home screen's click cooldown
        home.findViewById(id).performClick();
        idle(0);
    }

    @Test
    public void homeShowsTilesDrawerVersionAndRoutesTiles() {
        HomeScreenActivity home = StartHomePrint.startToHome(LAUNCH);
        NavigationView nav = home.findViewById(R.id.nav_view);
        assertEquals("Version 18.11.1 (109)",
                ((TextView) nav.getHeaderView(0).findViewById(R.id.version_name)).getText().toString());

        // Each menu tap is followed by settle, because the drawer's open state changes only after
        // its animation has run.
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        click(home, R.id.ic_menu);
        settle(home);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        click(home, R.id.ic_menu);
        settle(home);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        click(home, R.id.video_compressor_item);
        Intent picker = started(home);
        assertEquals("com.selvivan.video_merger.screens.newFilePicker.MediaPickerActivity", picker.getComponent().getClassName());
        assertEquals("VIDEO_MERGER", String.valueOf(picker.getSerializableExtra("REQUESTED_FOR")));
        // a second tap inside the cooldown starts nothing
        home.findViewById(R.id.outputs_section).performClick();
        assertNull(started(home));

        click(home, R.id.outputs_section);
        assertEquals("com.selvivan.video_merger.screens.outputScreen.OutputsActivity",
                started(home).getComponent().getClassName());

        click(home, R.id.video_editor_item);
        assertEquals("com.selvivan.video_merger.editorModule.activity.MainEditorActivity",
                started(home).getComponent().getClassName());
        // Opening the editor tile also stores the main directory in the editor's preferences.
        assertEquals("/CalriVoAndJoiner", home.getSharedPreferences("EditorLocalStorage", Context.MODE_PRIVATE)
                .getString("appMainDirectory", null));
    }

    @Test
    public void recommendedAppsCanBeHidden() {
        HomeScreenActivity home = StartHomePrint.startToHome(LAUNCH);
        // Hiding makes the banner and the version text INVISIBLE, so they keep their space. It
        // also stores true under recommended_apps_visibility.
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner_container).getVisibility());
        click(home, R.id.iv_recommended_app_cross);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.banner_container).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.tv_version_name).getVisibility());
        assertTrue(PreferenceStore.get(home, Boolean.class, "recommended_apps_visibility"));
    }

    @Test
    public void promoStripShowsThreeAppsAndOpensTheStorePage() {
        HomeScreenActivity home = StartHomePrint.startToHome(LAUNCH);
        PromoAppsFragment strip = (PromoAppsFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.banner_container);
        assertNotNull(strip);
        RecyclerView list = strip.getView().findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        // The first entry's package. Its priority count in app_promo_shared_pref is read before
        // the tap and must rise by exactly one.
        String pkg = strip.adapter.items.get(0).getPackageName();
        int before = home.getSharedPreferences("app_promo_shared_pref", Context.MODE_PRIVATE)
                .getInt(PromoAppsFragment.priorityKey(pkg), 0);
        list.getLayoutManager().findViewByPosition(0).performClick();
        Intent store = started(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page names the tapped package and carries this app's package as an encoded
        // utm_source referrer.
        assertEquals("https://play.google.com/store/apps/details?id=" + pkg
                + "&referrer=utm_source%3Dcom.selvivan.video_merger", store.getDataString());
        assertEquals(before + 1, home.getSharedPreferences("app_promo_shared_pref", Context.MODE_PRIVATE)
                .getInt(PromoAppsFragment.priorityKey(pkg), 0));
    }

    @Test
    public void promoStripWithFewerAppsThanSlotsShowsTheOnesThereAre() {
        Intent toHome = routeFromLauncher(LAUNCH);
        // A served list of one app against the strip's three slots: the first slot shows that app
        // and the second is GONE.
        serveRemote("new_promo_apps_list", "[{\"package_name\": \"com.examplesoft.photoeditor\", \"title\": \"Photo Editor\","
                + " \"icon\": \"\", \"priority\": 5, \"download\": \"150k\", \"rating\": \"4.9\", \"version\": 5}]");
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, toHome).setup().get();
        idle(0);
        PromoAppsFragment strip = (PromoAppsFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.banner_container);
        RecyclerView list = strip.getView().findViewById(R.id.recyclerView);
        assertEquals("Photo Editor", ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.title))
                .getText().toString());
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(1).getVisibility());
    }

    /** Serves a remote value over the code's defaults, as a fetched config would. */
    static void serveRemote(String key, Object value) {
        // Copies RemoteConfigManager.defaults, and a HashMap built from null throws, so each
        // caller routes from the launcher before serving a value.
        HashMap<String, Object> served = new HashMap<>(RemoteConfigManager.defaults);
        served.put(key, value);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(served);
    }

    @Test
    public void forcedUpdateGateShowsOnlyAboveOwnVersion() {
        Intent toHome = routeFromLauncher(LAUNCH);
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, toHome).setup().get();
        // With the code's own defaults, no update dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A minimum version code of 110 for this package. The test expects this to be above the
        // app's own code, so the gate shows.
        serveRemote("minimum_allowed_version_code", "{\"com.selvivan.video_merger\":\"110\"}");
        ActivityController<HomeScreenActivity> c = Robolectric.buildActivity(HomeScreenActivity.class, toHome).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The dialog cannot be dismissed by back or by an outside tap. Its positive button opens
        // the store page and its negative button finishes home.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Update required", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("market://details?id=com.selvivan.video_merger",
                started(c.get()).getDataString());
        // The negative button is taken from the latest dialog after the store page was opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void notificationPermissionIsAskedOnce() {
        HomeScreenActivity home = StartHomePrint.startToHome(LAUNCH);
        // Home's first start asks for POST_NOTIFICATIONS. Once a denial is reported back, a second
        // start from the launcher asks for nothing.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        int code = shadowOf(home).getLastRequestedPermission().requestCode;
        home.onRequestPermissionsResult(code, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_DENIED});
        HomeScreenActivity again = StartHomePrint.startToHome(LAUNCH);
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void deepLinkIsOpenedOnceAndSurvivesRecreation() {
        Uri link = Uri.parse("https://example.org/offer");
        Intent toHome = routeFromLauncher(new Intent(Intent.ACTION_VIEW, link));
        // The splash router passes the link on to home as the deep_link_uri string extra.
        assertEquals(link.toString(), toHome.getStringExtra("deep_link_uri"));
        ActivityController<HomeScreenActivity> c = Robolectric.buildActivity(HomeScreenActivity.class, toHome).setup();
        assertEquals(link, started(c.get()).getData());
        Bundle state = new Bundle();
        // The saved state marks the link as handled, so a home rebuilt from that state with the
        // same intent opens nothing.
        c.saveInstanceState(state);
        assertTrue(state.getBoolean("deep_link_handled"));
        ActivityController<HomeScreenActivity> again = Robolectric.buildActivity(HomeScreenActivity.class, toHome)
                .setup(state);
        assertNull(started(again.get()));
    }

    @Test
    public void appOpenAdRetriesTenTimesThenStops() throws InterruptedException {
        Intent toHome = routeFromLauncher(LAUNCH);
        // the application's ad setup runs on a worker thread
        for (int i = 0; i < 500 && !ads.AdState.initialized; i++) Thread.sleep(10);
        assertTrue(ads.AdState.initialized);
        Robolectric.buildActivity(HomeScreenActivity.class, toHome).setup();
        // Five minutes of fake time, so every retry home schedules in that span comes due.
        idle(Duration.ofMinutes(5).toMillis());
        AppOpenManager manager = AppOpenAdManager.Companion.getInstance().getAppOpenManager();
        // The retry count must rest at 11, with no load running and no ad kept.
        assertEquals(11, manager.getRetryCount());
        assertFalse(manager.isLoading());
        assertNull(manager.getAppOpenAd());
    }
}
