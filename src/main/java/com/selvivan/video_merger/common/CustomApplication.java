/*
 * Sets up the process when the app starts. It registers lifecycle tracking, initializes Firebase
 * and the messaging topic, and prepares cache folders under internal storage. It then sets the
 * user tier from a stored flag and decides whether to start ad setup on a background coroutine. If
 * the remote config instance already exists, it drives both the ad gate and the cross-promotion
 * list; otherwise built-in defaults apply. Last, it checks that a saved output folder still has a
 * persisted, writable grant, and clears that preference when it does not.
 */
package com.selvivan.video_merger.common;

import ads.AdMobInitializer;
import ads.AdState;

import app.lifecycle.ActivityTracker;
import app.lifecycle.AppOpenObserver;

import monetization.AdHelper;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.fcm.TopicSubscriber;
import app.push.SocketUtils;
import app.remoteconfig2.RemoteConfigManager;
import app.remoteconfig2.SortingOrderDefaults;

import android.app.Activity;
import android.app.Application;
import android.content.UriPermission;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.selvivan.video_merger.constants.StoragePaths;
import com.selvivan.video_merger.constants.User;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.EmptyCoroutineContext;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import utils.PathUtils;
import preferences.PreferenceStore;


import db.DialogManager;

import androidx.documentfile.provider.DocumentFile;

import org.draranor.cross_promo.helpers.CrossPromoManager;

public class CustomApplication extends Application {

    /**
     * Held weakly so a stored activity can still be garbage collected after it is destroyed;
     * nothing in this class assigns it.
     */
    public static WeakReference<Activity> currentActivity;
    /**
     * Created anew in each onCreate, before Firebase is initialized.
     */
    public AdHelper adHelper;

    @Override
    public final void onCreate() {
        super.onCreate();

        // Registered first so that every activity created after this point passes through the
        // tracker's callbacks.
        registerActivityLifecycleCallbacks(new ActivityTracker());
        // Register the app-open observer with the shared lifecycle registry.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppOpenObserver(this, this));

        DialogManager.getInstance().init(this, false);

        adHelper = new AdHelper();
        // Firebase has to be initialized before the messaging, remote config, Crashlytics and
        // Analytics calls that come after it in this method.
        FirebaseApp.initializeApp(this);
        initInAppMessageTopic();
        // Static application context for the path helpers, assigned here so it exists before any
        // screen runs.
        PathUtils.appContext = this;
        String calriVoDir = StoragePaths.calriVoDir;
        // All working files live under a hidden .cache folder in the app's internal files
        // directory, for example <filesDir>/.cache/temp and <filesDir>/.cache/mediainfo.json. They
        // need no storage permission and are removed along with the app.
        StoragePaths.cacheRootDir = getFilesDir().getAbsolutePath() + "/.cache";
        StoragePaths.tempDir = StoragePaths.cacheRootDir + "/temp";
        StoragePaths.mediaInfoPath = StoragePaths.cacheRootDir + "/mediainfo.json";
        StoragePaths.mergeProgressPath = StoragePaths.cacheRootDir + "/mergeprocess.json";

        // mkdirs also creates any missing parent folders; folders that already exist are left
        // alone.
        File cacheRootFile = new File(StoragePaths.cacheRootDir);
        if(!cacheRootFile.exists()) cacheRootFile.mkdirs();

        File tempRootFile = new File(StoragePaths.tempDir);
        if(!tempRootFile.exists()) tempRootFile.mkdirs();

        // Only the path is assigned for cacheDir; unlike the root and temp folders, it is not
        // created here.
        StoragePaths.cacheDir = StoragePaths.cacheRootDir + "/cache";

        // The stored premium flag picks the tier on every launch. It must be set before the ad
        // check below, which calls User.isPremium().
        if(PreferenceStore.get(this, Boolean.class, "premium_user")){
            User.state.set(User.Type.SUBSCRIBED);
        } else {
            User.state.set(User.Type.FREE);
        }

        // Ad setup is considered only for users who are not premium and only while
        // AdState.initialized is false.
        if (!User.isPremium() && !AdState.initialized) {
            FirebaseRemoteConfig remoteConfig = RemoteConfigManager.getInstance().remoteConfig;

            boolean canInitAds;

            // Remote config may not exist yet this early in startup. When the instance is null,
            // ads default to allowed; when it exists, the can_init_ads flag decides, so false
            // skips ad setup for this launch.
            if (remoteConfig != null){
                canInitAds = remoteConfig.getBoolean("can_init_ads");
            } else {
                canInitAds = true;
            }

            if (canInitAds) {
                try {
                    CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
                    // Ad initialization runs on the default dispatcher in a new scope, so onCreate
                    // returns without waiting for it. An exception thrown while launching is
                    // swallowed and no ad setup starts.
                    BuildersKt.launch(
                            CoroutineScopeKt.CoroutineScope(defaultDispatcher),
                            EmptyCoroutineContext.INSTANCE,
                            CoroutineStart.DEFAULT,
                            new AdMobInitializer(this, null)
                    );
                } catch (Exception e) {
                }
            }
        }

        // The cross-promotion list comes from the same remote config instance. When that instance
        // is null, the embedded JSON array of seven entries is used; otherwise the string stored
        // under cross_promo_json_string_key is used.
        FirebaseRemoteConfig crossPromoConfig = RemoteConfigManager.getInstance().remoteConfig;
        String crossPromoJson;
        if (crossPromoConfig == null) {
            List<String> sortingOrder = SortingOrderDefaults.sortingOrder;
            // Each fallback entry has a package name, a display name, short and long descriptions,
            // a rating, download and review labels, empty image fields and a priority number.
            crossPromoJson = "[\n"
                    + "      {\n"
                    + "          \"pkg_name\": \"com.samplesoft.vidart_video_editor\",\n"
                    + "          \"name\": \"Video Editor & Maker - VidArt\",\n"
                    + "          \"short_des\": \"Edit videos effortlessly with advanced features.\",\n"
                    + "          \"long_des\": \"Cut, trim, crop, and add professional features like filters, text, and more.\",\n"
                    + "          \"rating\": 5.0,\n"
                    + "          \"total_downloads\": \"100+\",\n"
                    + "          \"icon\": \"\",\n"
                    + "          \"banner1x1\": \"\",\n"
                    + "          \"banner4x5\": \"\",\n"
                    + "          \"banner9x16\": \"\",\n"
                    + "          \"banner16x9\": \"\",\n"
                    + "          \"priority\": 7,\n"
                    + "          \"reviews\": \"10+\"\n"
                    + "      },\n"
                    + "      {\n"
                    + "          \"pkg_name\": \"com.samplesoft.audio_video_noise_reducer\",\n"
                    + "          \"name\": \"Audio Video Noise Reducer V2\",\n"
                    + "          \"short_des\": \"Enhance your audio quality by reducing unwanted noise effortlessly.\",\n"
                    + "          \"long_des\": \"AI-powered tool effectively silences the Noise and Capture the Clarity.\",\n"
                    + "          \"rating\": 4.6,\n"
                    + "          \"total_downloads\": \"100K+\",\n"
                    + "          \"icon\": \"\",\n"
                    + "          \"banner1x1\": \"\",\n"
                    + "          \"banner4x5\": \"\",\n"
                    + "          \"banner9x16\": \"\",\n"
                    + "          \"banner16x9\": \"\",\n"
                    + "          \"priority\": 6,\n"
                    + "          \"reviews\": \"800+\"\n"
                    + "      },\n"
                    + "      {\n"
                    + "          \"pkg_name\": \"com.samplesoft.noise_reducer_v3\",\n"
                    + "          \"name\": \"Audio Video Noise Reducer V3\",\n"
                    + "          \"short_des\": \"Enhance your audio quality by reducing unwanted noise effortlessly.\",\n"
                    + "          \"long_des\": \"AI-powered tool effectively silences the Noise and Capture the Clarity.\",\n"
                    + "          \"rating\": 4.3,\n"
                    + "          \"total_downloads\": \"1K+\",\n"
                    + "          \"icon\": \"\",\n"
                    + "          \"banner1x1\": \"\",\n"
                    + "          \"banner4x5\": \"\",\n"
                    + "          \"banner9x16\": \"\",\n"
                    + "          \"banner16x9\": \"\",\n"
                    + "          \"priority\": 6,\n"
                    + "          \"reviews\": \"10+\"\n"
                    + "      },\n"
                    + "      {\n"
                    + "          \"pkg_name\": \"com.samplesoft.video_converter\",\n"
                    + "          \"name\": \"Video Converter, Compressor\",\n"
                    + "          \"short_des\": \"Fastest video & audio converter & compressor for all formats\",\n"
                    + "          \"long_des\": \"Effortlessly convert and compress any video or audio format with unmatched speed.\",\n"
                    + "          \"rating\": 4.6,\n"
                    + "          \"total_downloads\": \"10M+\",\n"
                    + "          \"icon\": \"\",\n"
                    + "          \"banner1x1\": \"\",\n"
                    + "          \"banner4x5\": \"\",\n"
                    + "          \"banner9x16\": \"\",\n"
                    + "          \"banner16x9\": \"\",\n"
                    + "          \"priority\": 5,\n"
                    + "          \"reviews\": \"186K+\"\n"
                    + "      },\n"
                    + "      {\n"
                    + "          \"pkg_name\": \"com.video_converter.video_compressor\",\n"
                    + "          \"name\": \"Video Compressor\",\n"
                    + "          \"short_des\": \"Most efficient app for reducing file sizes effectively.\",\n"
                    + "          \"long_des\": \"Reduces file size, supports formats, offers custom compression settings.\",\n"
                    + "          \"rating\": 4.8,\n"
                    + "          \"total_downloads\": \"5M+\",\n"
                    + "          \"icon\": \"\",\n"
                    + "          \"banner1x1\": \"\",\n"
                    + "          \"banner4x5\": \"\",\n"
                    + "          \"banner9x16\": \"\",\n"
                    + "          \"banner16x9\": \"\",\n"
                    + "          \"priority\": 5,\n"
                    + "          \"reviews\": \"145k+\"\n"
                    + "      },\n"
                    + "      {\n"
                    + "          \"pkg_name\": \"com.samplesoft.noice_reducer\",\n"
                    + "          \"name\": \"Audio Video Noise Reducer\",\n"
                    + "          \"short_des\": \"Enhance your audio quality by reducing unwanted noise effortlessly.\",\n"
                    + "          \"long_des\": \"AI-powered tool effectively silences the Noise and Capture the Clarity.\",\n"
                    + "          \"rating\": 4.7,\n"
                    + "          \"total_downloads\": \"1M+\",\n"
                    + "          \"icon\": \"\",\n"
                    + "          \"banner1x1\": \"\",\n"
                    + "          \"banner4x5\": \"\",\n"
                    + "          \"banner9x16\": \"\",\n"
                    + "          \"banner16x9\": \"\",\n"
                    + "          \"priority\": 4,\n"
                    + "          \"reviews\": \"39K+\"\n"
                    + "      },\n"
                    + "      {\n"
                    + "          \"pkg_name\": \"com.selvivan.video_merger\",\n"
                    + "          \"name\": \"Video Merger, Joiner (MP4, 3GP, MKV,MOV, AVI)\",\n"
                    + "          \"short_des\": \"Merge/Join/Combine any number of videos together.\",\n"
                    + "          \"long_des\": \"Merge videos effortlessly, supporting various formats for input and output.\",\n"
                    + "          \"rating\": 4.4,\n"
                    + "          \"total_downloads\": \"1M+\",\n"
                    + "          \"icon\": \"\",\n"
                    + "          \"banner1x1\": \"\",\n"
                    + "          \"banner4x5\": \"\",\n"
                    + "          \"banner9x16\": \"\",\n"
                    + "          \"banner16x9\": \"\",\n"
                    + "          \"priority\": 4,\n"
                    + "          \"reviews\": \"16K+\"\n"
                    + "      }\n"
                    + "  ]\n";
        } else {
            crossPromoJson = crossPromoConfig.getString("cross_promo_json_string_key");
        }
        // Whichever JSON string was chosen above is passed to CrossPromoManager along with this
        // context.
        CrossPromoManager.INSTANCE.setCrossProductsFromJsonString(this, crossPromoJson, true);

        // Crash and analytics collection are switched on at every start, whatever the user tier.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);

        // Matches the saved custom output folder against the grants the system still holds. The
        // stored value is kept only if it is one of the persisted URI permissions and its document
        // tree can still be written; every other path stores an empty string. Any exception leaves
        // the preference as it was.
        try {
            List<UriPermission> uriPermissionList = getContentResolver().getPersistedUriPermissions();
            // With no persisted grants at all, the saved folder cannot be reached, so it is
            // cleared.
            if (uriPermissionList.size() > 0) {
                List<String> persistedUris = new ArrayList<>();
                for (int i=0; i<uriPermissionList.size(); i++){
                    persistedUris.add(uriPermissionList.get(i).getUri().toString());
                }
                String customPersistableOutputUri = PreferenceStore.get(this, String.class, "custom_output_dir");
                // Matching is an exact string comparison, so the stored value must equal the form
                // returned by getUri().toString().
                if (!persistedUris.isEmpty() && persistedUris.contains(customPersistableOutputUri)){
                    // check that the persisted uri can still be used
                    String assumableCustomDirectoryUri = PreferenceStore.get(this, String.class, "custom_output_dir");

                    // The length check runs first, so an empty stored value is rejected without
                    // being parsed. Otherwise the tree URI is wrapped as a DocumentFile and
                    // checked for write access.
                    boolean isUriActive = assumableCustomDirectoryUri.length() >= 1
                            && DocumentFile.fromTreeUri(this, Uri.parse(assumableCustomDirectoryUri)).canWrite();

                    if (!isUriActive) {
                        PreferenceStore.put(this, String.class, "custom_output_dir", "");
                    }
                } else {
                    PreferenceStore.put(this, String.class, "custom_output_dir", "");
                }
            } else {
                PreferenceStore.put(this, String.class, "custom_output_dir", "");
            }
        }catch (Exception e){
        }
    }

    /**
     * Turns on automatic FCM token generation and subscribes this install to the all topic. Any
     * exception is logged with its message and not rethrown, so startup continues.
     */
    private void initInAppMessageTopic() {
        try {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            FirebaseApp.initializeApp(this);
            SocketUtils.MAX_VALUE = 109;
            TopicSubscriber.subscribeToTopic("all");
            Log.d("CustomApplication", "initInAppMessageTopic: Initialized ");
        } catch (Exception e) {
            Log.d("CustomApplication", "initInAppMessageTopic: exception: " + e.getMessage());
        }
    }
}
