/*
 * Sets up Firebase Remote Config once per process. run checks the shared manager's initialized
 * flag, makes sure a FirebaseApp exists, stores the FirebaseRemoteConfig instance on the manager,
 * applies a fetch interval and registers a large in-code defaults map. It then marks the manager
 * initialized and starts an asynchronous fetch-and-activate, whose result arrives in a completion
 * listener. The defaults map is static on RemoteConfigManager, so it is built only when it is
 * found null or empty and is reused after that. The manager's readers see these defaults until
 * fetched values are activated.
 */
package app.remoteconfig2;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Implements Runnable so the caller can post the setup to a thread or handler of its choice. It
 * keeps no state beyond the two references passed to the constructor.
 */
public final class RemoteConfigInitializer implements Runnable {

    /**
     * Shared manager whose remoteConfig, initialized and static defaults fields this class writes.
     */
    public final RemoteConfigManager manager;
    /**
     * Used as the Context for the FirebaseApp lookup and initialization.
     */
    public final Activity activity;

    /**
     * Accepts a FragmentActivity but stores it as a plain Activity, because only Context-level
     * calls are made on it.
     */
    public RemoteConfigInitializer(RemoteConfigManager manager, FragmentActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Once a run has set initialized, later runs log and return before touching Firebase, so
        // repeated calls do nothing.
        if (manager.initialized) {
            Log.d("RemoteConfig", "initRemote config: Already Initialized exiting");
            return;
        }
        Log.d("RemoteConfig", "initRemote config: Initializing remote Config");
        // FirebaseApp.initializeApp throws IllegalStateException if the default app already
        // exists, so it is called only when getApps reports no app. This step must come before
        // getInstance below, which needs the default app.
        if (FirebaseApp.getApps(activity).isEmpty()) FirebaseApp.initializeApp(activity);

        // The instance is stored on the manager before defaults are registered, so from here on
        // the manager's readers stop using their null fallbacks and query this instance.
        manager.remoteConfig = FirebaseRemoteConfig.getInstance();

        // TimeUnit.HOURS.toSeconds(12) is 43200, so a fetch made within 43200 seconds of the last
        // successful one is served from the cache instead of the backend.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(TimeUnit.HOURS.toSeconds(12))
                .build();
        // The returned Task is not awaited, so the call returns at once without waiting for the
        // settings to apply.
        manager.remoteConfig.setConfigSettingsAsync(configSettings);

        // The map is static and shared, and it is filled only when it is absent or empty, so a map
        // already populated elsewhere goes to Firebase unchanged. size() <= 0 is the same test as
        // isEmpty, because size is never negative.
        if (RemoteConfigManager.defaults == null || RemoteConfigManager.defaults.size() <= 0) {
            // A plain HashMap does not keep insertion order, and a repeated key overwrites the
            // earlier value.
            RemoteConfigManager.defaults = new HashMap<>();
            // Boolean literals box to Boolean, plain integer literals such as 2 box to Integer,
            // and literals with an L suffix such as 60000L box to Long, so the map holds mixed
            // numeric types as Object.
            RemoteConfigManager.defaults.put("need_emergency_update", true);
            // Keys are matched by exact string. Renaming one here stops it from supplying the
            // default to a reader that still uses the old spelling, and the reverse is also true.
            RemoteConfigManager.defaults.put("interstitial_ad_frequancy", 2);
            RemoteConfigManager.defaults.put("minimum_allowed_version_code", 3);
            RemoteConfigManager.defaults.put("rate_us_frequency", 3);
            RemoteConfigManager.defaults.put("purchase_screen_frequency", 1);
            RemoteConfigManager.defaults.put("max_allowed_free_merge", 3);
            RemoteConfigManager.defaults.put("max_allowed_batch_process", 3);
            RemoteConfigManager.defaults.put("ad_prioroty", 10);
            RemoteConfigManager.defaults.put("show_inapp_review", false);
            RemoteConfigManager.defaults.put("ad_mediation_enabled", true);
            RemoteConfigManager.defaults.put("video_merger_default_ratio_resolution_is_original", true);
            RemoteConfigManager.defaults.put("show_new_rating_dialog", true);
            RemoteConfigManager.defaults.put("rate_us_frequency_after_feedback", 5);
            // A JSON array kept as one string. Each object has package_name, title, icon,
            // priority, download, rating and version, with rating and download written as strings
            // and priority and version as numbers. Nothing validates the text here, so a syntax
            // error appears only when something parses it.
            RemoteConfigManager.defaults.put("new_promo_apps_list", "[\n     {\n         \"package_name\": \"com.examplesoft.vidart_video_editor\",\n         \"title\": \"Video Editor & Maker - VidArt\",\n         \"icon\": \"https://play-lh.googleusercontent.com/Deo_CYOKT4hlGRUak2FH6x6jSOhOk41_fk_yF2S7H74E4sZBwyg_3iXja42Nx4TP6g=w480-h960-rw\",\n         \"priority\": 1,\n         \"download\": \"100+\",\n         \"rating\": \"5.0\",\n         \"version\": 6\n     },\n     {\n         \"package_name\": \"com.examplesoft.audio_video_noise_reducer\",\n         \"title\": \"Noise Reducer V2\",\n         \"icon\": \"https://play-lh.googleusercontent.com/ZuJb09aZ332NEmkeiG2aP6H1K5nhqLZiNteX6SwY6aPS8xyCXFpqPv9FYgiFj08g_3k=w240-h480-rw\",\n         \"priority\": 2,\n         \"download\": \"10K\",\n         \"rating\": \"4.6\",\n         \"version\": 5\n     },\n     {\n         \"package_name\": \"com.examplesoft.noise_reducer_v3\",\n         \"title\": \"Noise Reducer V3\",\n         \"icon\": \"https://play-lh.googleusercontent.com/DI9QaJWrd1bjr5NSWOWOKhz4eW2_luaXWvz4hebfr0GNLard0KlPvOO5K62xIuewXDc=w480-h960-rw\",\n         \"priority\": 2,\n         \"download\": \"1K+\",\n         \"rating\": \"4.3\",\n         \"version\": 5\n     },\n     {\n         \"package_name\": \"com.examplesoft.video_converter\",\n         \"title\": \"Video Converter\",\n         \"icon\": \"https://play-lh.googleusercontent.com/vf3Q9vGCFPmdNGA0mPqjoSlXOyzKRPp622-OPG6bAwnv6SWC1UtTFSVovuGaLlqpLTM=s180-rw\",\n         \"priority\": 3,\n         \"download\": \"10M\",\n         \"rating\": \"4.8\",\n         \"version\": 6\n     },\n     {\n         \"package_name\": \"com.video_converter.video_compressor\",\n         \"title\": \"Video Compressor\",\n         \"icon\": \"https://play-lh.googleusercontent.com/x9WGrLbamKYykfAS6ay-70H-DlhJlUSTssQj8ywIwtsf4tXuY6jFcZx8GjD_fKM-SMM=s180-rw\",\n         \"priority\": 3,\n         \"download\": \"1M\",\n         \"rating\": \"4.8\",\n         \"version\": 5\n     },\n     {\n         \"package_name\": \"com.examplesoft.noice_reducer\",\n         \"title\": \"Noise Reducer\",\n         \"icon\": \"https://play-lh.googleusercontent.com/gqkqboofdu63ZOg1HChL0mAq2sspWhECZQQRzqIdHsvj0I-UguI0cQ_2azjvXQCA1TM=s180-rw\",\n         \"priority\": 4,\n         \"download\": \"3M\",\n         \"rating\": \"4.7\",\n         \"version\": 6\n     },\n     {\n         \"package_name\": \"com.selvivan.video_merger\",\n         \"title\": \"Video Merger, Joiner (MP4, 3GP, MKV,MOV, AVI)\",\n         \"icon\": \"https://play-lh.googleusercontent.com/fiRkY0kSPVkW1yNLRz79Miw4n7beHgIhu2ZUbFLEkwqgJ-Wilrc-r3_XpQal6vT301c=w480-h960-rw\",\n         \"priority\": 4,\n         \"download\": \"1M+\",\n         \"rating\": \"4.4\",\n         \"version\": 3\n     },\n     {\n         \"package_name\": \"com.examplesoft.photoeditor\",\n         \"title\": \"Photo Editor\",\n         \"icon\": \"https://play-lh.googleusercontent.com/DtlSRroS04F0C5s7POl1ItqKx06hbUdcvKf-BtpfnyDZ4ObDl_UZb1sUw8Fekp1rrgE=s180-rw\",\n         \"priority\": 5,\n         \"download\": \"150k\",\n         \"rating\": \"4.9\",\n         \"version\": 5\n     },\n     {\n         \"package_name\": \"com.examplesoft.audio_video_manager\",\n         \"title\": \"Video Cutter, Trimmer & Merger\",\n         \"icon\": \"https://play-lh.googleusercontent.com/xyzFeQnrSBf2san2v1gqO1snBAljnanZHktf99epw4L1HBj8dWfGB7pVjbuGb4IDPVDX=w480-h960-rw\",\n         \"priority\": 5,\n         \"download\": \"1M+\",\n         \"rating\": \"4.5\",\n         \"version\": 6\n     },\n     {\n         \"package_name\": \"com.examplesoft.audio_cutter\",\n         \"title\": \"MP3 Cutter, Converter & Merger\",\n         \"icon\": \"https://play-lh.googleusercontent.com/1MEQbSrVaAealz_LVn_lYipQdLplyOil5_acaXOpZ9433puv3HYTdOEPvDKlXEHekIM=w480-h960-rw\",\n         \"priority\": 5,\n         \"download\": \"1M+\",\n         \"rating\": \"4.4\",\n         \"version\": 6\n     },\n     {\n         \"package_name\": \"com.sampledev.image_compressor\",\n         \"title\": \"Image Compressor\",\n         \"icon\": \"https://play-lh.googleusercontent.com/VYShlMJXvhj1vl8ajqt4dmm5zL8oOlFPEflmvHIu1i95OWKzpR5_Wb6I79zAVuPipbax=s180-rw\",\n         \"priority\": 6,\n         \"download\": \"10k\",\n         \"rating\": \"4.9\",\n         \"version\": 6\n     },\n     {\n         \"package_name\": \"examplesoft.downloader.videodownloader\",\n         \"title\": \"Video, Image & Music Downloader\",\n         \"icon\": \"https://play-lh.googleusercontent.com/DOMKwKC9x0RfE5KixjXu6YDGAYDOlxD1lo5cRioS4BjgUBwsxOU0z3sG_7SID22c_w=s180-rw\",\n         \"priority\": 6,\n         \"download\": \"10k\",\n         \"rating\": \"4.9\",\n         \"version\": 6\n     },\n     {\n         \"package_name\": \"com.samplestudio.sub_for_sub\",\n         \"title\": \"Sub4Sub Booster Sub View Like\",\n         \"icon\": \"https://play-lh.googleusercontent.com/SyFAGMuQz1kkueBNPg8shk9decw-hqoOcT7O0H_1Rs_y18Nz8tquVec9Vq7CU3LkWdA=s180-rw\",\n         \"priority\": 6,\n         \"download\": \"45k\",\n         \"rating\": \"4.6\",\n         \"version\": 6\n     },\n     {\n         \"package_name\": \"com.examplesoft.text_on_photo\",\n         \"title\": \"Text On Photo\",\n         \"icon\": \"https://play-lh.googleusercontent.com/uaMtDnm4biTzz6MYYcHbmALcTP9KxANxBf3IQhGovrOemEwd3mTATAtXe726X4CcbPkC=s180-rw\",\n         \"priority\": 6,\n         \"download\": \"15k\",\n         \"rating\": \"4.9\",\n         \"version\": 6\n     }\n ]\n");
            RemoteConfigManager.defaults.put("show_save_percentage_for_lifetime", true);
            RemoteConfigManager.defaults.put("show_save_percentage_for_yearly", true);
            RemoteConfigManager.defaults.put("show_save_percentage_for_monthly", true);
            RemoteConfigManager.defaults.put("show_save_percentage_for_weekly", true);
            RemoteConfigManager.defaults.put("initial_purchase_select_option", "lifetime_premium");
            RemoteConfigManager.defaults.put("play_rating_enable_min", 5);
            // Ad switches are all Boolean. canShowAd in RemoteConfigManager reads can_show_ad and
            // returns true while remoteConfig is null, which matches this default.
            RemoteConfigManager.defaults.put("can_show_notification_permission_on_start_button", true);
            RemoteConfigManager.defaults.put("can_show_ad", true);
            RemoteConfigManager.defaults.put("can_show_banner_ad", true);
            RemoteConfigManager.defaults.put("can_show_cross_banner_ad", true);
            RemoteConfigManager.defaults.put("can_load_native_ad", true);
            RemoteConfigManager.defaults.put("can_show_cross_native_ad", true);
            RemoteConfigManager.defaults.put("can_show_native_ad", true);
            // Wait, interval and delay values in this block use L-suffixed literals and are stored
            // as Long, while counts such as maximum_try_loading_ad stay Integer.
            RemoteConfigManager.defaults.put("wait_time_to_refresh_banner_ad", 60000L);
            RemoteConfigManager.defaults.put("wait_time_to_refresh_native_ad", 60000L);
            RemoteConfigManager.defaults.put("can_load_interstitial_ad", true);
            RemoteConfigManager.defaults.put("can_init_ads", true);
            RemoteConfigManager.defaults.put("interval_to_retry_load", 5000L);
            RemoteConfigManager.defaults.put("interval_to_invalidate", 1800000L);
            RemoteConfigManager.defaults.put("maximum_try_loading_ad", 10);
            RemoteConfigManager.defaults.put("ad_loading_delay", 3000L);
            RemoteConfigManager.defaults.put("can_show_interstitial_ad_for_long_process", true);
            RemoteConfigManager.defaults.put("can_show_cross_interstitial_ad", true);
            RemoteConfigManager.defaults.put("can_load_rewarded_ad", true);
            RemoteConfigManager.defaults.put("can_show_rewarded_ad", true);
            RemoteConfigManager.defaults.put("can_show_cross_rewarded_ad", true);
            // getString returns string defaults such as this one unchanged when no fetched value
            // overrides them.
            RemoteConfigManager.defaults.put("product_item_of_purchase_dialog_key", "monthly_premium");
            RemoteConfigManager.defaults.put("can_show_merging_speed_options", false);
            RemoteConfigManager.defaults.put("initially_selected_merging_option", "Default");
            RemoteConfigManager.defaults.put("can_always_show_cross_rewarded", false);
            RemoteConfigManager.defaults.put("show_full_screen_ad_after_process_complete", true);
            RemoteConfigManager.defaults.put("interval_time_from_process_start_process_complete_ad", 180000L);
            RemoteConfigManager.defaults.put("can_show_rating_dialog_in_home_screen", true);
            RemoteConfigManager.defaults.put("can_show_rating_dialog_after_process_complete", true);
            RemoteConfigManager.defaults.put("watch_ad_title_text_of_pre_purchase_dialog", "Watch Ad");
            RemoteConfigManager.defaults.put("can_show_retry_message", true);
            RemoteConfigManager.defaults.put("purchase_screen_variant", 1);
            RemoteConfigManager.defaults.put("is_load_delay_purchase_screen_cancel_button", false);
            RemoteConfigManager.defaults.put("load_delay_time_of_cancel_button_in_purchase_screen", 2000L);
            // A second JSON array with a different schema from new_promo_apps_list: pkg_name,
            // name, short_des, long_des, a numeric rating, total_downloads, image fields, priority
            // and reviews. Both strings sit in the same map, so a reader has to choose the key
            // that matches the model it parses into.
            RemoteConfigManager.defaults.put("cross_promo_json_string_key", "[\n      {\n          \"pkg_name\": \"com.examplesoft.vidart_video_editor\",\n          \"name\": \"Video Editor & Maker - VidArt\",\n          \"short_des\": \"Edit videos effortlessly with advanced features.\",\n          \"long_des\": \"Cut, trim, crop, and add professional features like filters, text, and more.\",\n          \"rating\": 5.0,\n          \"total_downloads\": \"100+\",\n          \"icon\": \"\",\n          \"banner1x1\": \"\",\n          \"banner4x5\": \"\",\n          \"banner9x16\": \"\",\n          \"banner16x9\": \"\",\n          \"priority\": 7,\n          \"reviews\": \"10+\"\n      },\n      {\n          \"pkg_name\": \"com.examplesoft.audio_video_noise_reducer\",\n          \"name\": \"Audio Video Noise Reducer V2\",\n          \"short_des\": \"Enhance your audio quality by reducing unwanted noise effortlessly.\",\n          \"long_des\": \"AI-powered tool effectively silences the Noise and Capture the Clarity.\",\n          \"rating\": 4.6,\n          \"total_downloads\": \"100K+\",\n          \"icon\": \"\",\n          \"banner1x1\": \"\",\n          \"banner4x5\": \"\",\n          \"banner9x16\": \"\",\n          \"banner16x9\": \"\",\n          \"priority\": 6,\n          \"reviews\": \"800+\"\n      },\n      {\n          \"pkg_name\": \"com.examplesoft.noise_reducer_v3\",\n          \"name\": \"Audio Video Noise Reducer V3\",\n          \"short_des\": \"Enhance your audio quality by reducing unwanted noise effortlessly.\",\n          \"long_des\": \"AI-powered tool effectively silences the Noise and Capture the Clarity.\",\n          \"rating\": 4.3,\n          \"total_downloads\": \"1K+\",\n          \"icon\": \"\",\n          \"banner1x1\": \"\",\n          \"banner4x5\": \"\",\n          \"banner9x16\": \"\",\n          \"banner16x9\": \"\",\n          \"priority\": 6,\n          \"reviews\": \"10+\"\n      },\n      {\n          \"pkg_name\": \"com.examplesoft.video_converter\",\n          \"name\": \"Video Converter, Compressor\",\n          \"short_des\": \"Fastest video & audio converter & compressor for all formats\",\n          \"long_des\": \"Effortlessly convert and compress any video or audio format with unmatched speed.\",\n          \"rating\": 4.6,\n          \"total_downloads\": \"10M+\",\n          \"icon\": \"\",\n          \"banner1x1\": \"\",\n          \"banner4x5\": \"\",\n          \"banner9x16\": \"\",\n          \"banner16x9\": \"\",\n          \"priority\": 5,\n          \"reviews\": \"186K+\"\n      },\n      {\n          \"pkg_name\": \"com.video_converter.video_compressor\",\n          \"name\": \"Video Compressor\",\n          \"short_des\": \"Most efficient app for reducing file sizes effectively.\",\n          \"long_des\": \"Reduces file size, supports formats, offers custom compression settings.\",\n          \"rating\": 4.8,\n          \"total_downloads\": \"5M+\",\n          \"icon\": \"\",\n          \"banner1x1\": \"\",\n          \"banner4x5\": \"\",\n          \"banner9x16\": \"\",\n          \"banner16x9\": \"\",\n          \"priority\": 5,\n          \"reviews\": \"145k+\"\n      },\n      {\n          \"pkg_name\": \"com.examplesoft.noice_reducer\",\n          \"name\": \"Audio Video Noise Reducer\",\n          \"short_des\": \"Enhance your audio quality by reducing unwanted noise effortlessly.\",\n          \"long_des\": \"AI-powered tool effectively silences the Noise and Capture the Clarity.\",\n          \"rating\": 4.7,\n          \"total_downloads\": \"1M+\",\n          \"icon\": \"\",\n          \"banner1x1\": \"\",\n          \"banner4x5\": \"\",\n          \"banner9x16\": \"\",\n          \"banner16x9\": \"\",\n          \"priority\": 4,\n          \"reviews\": \"39K+\"\n      },\n      {\n          \"pkg_name\": \"com.selvivan.video_merger\",\n          \"name\": \"Video Merger, Joiner (MP4, 3GP, MKV,MOV, AVI)\",\n          \"short_des\": \"Merge/Join/Combine any number of videos together.\",\n          \"long_des\": \"Merge videos effortlessly, supporting various formats for input and output.\",\n          \"rating\": 4.4,\n          \"total_downloads\": \"1M+\",\n          \"icon\": \"\",\n          \"banner1x1\": \"\",\n          \"banner4x5\": \"\",\n          \"banner9x16\": \"\",\n          \"banner16x9\": \"\",\n          \"priority\": 4,\n          \"reviews\": \"16K+\"\n      }\n  ]\n");
            // From here most numeric defaults carry an L suffix, even small values like 2L, so
            // they box to Long rather than Integer.
            RemoteConfigManager.defaults.put("year_end_sale_purchase_screen_variant", 2L);
            RemoteConfigManager.defaults.put("new_purchase_screen_variant", 1L);
            RemoteConfigManager.defaults.put("new_purchase_screen_title", "New Year Sale!!");
            RemoteConfigManager.defaults.put("purchase_screen_sub_title", "Limited Time Offer!");
            RemoteConfigManager.defaults.put("new_purchase_screen_title_after_end_time", "New Year Sale!!");
            RemoteConfigManager.defaults.put("purchase_screen_sub_title_after_end_time", "Limited Time Offer!");
            // Year, month and day are three separate Long entries, not one timestamp. The code
            // here neither combines nor checks them.
            RemoteConfigManager.defaults.put("new_purchase_screen_year", 2025L);
            RemoteConfigManager.defaults.put("new_purchase_screen_month", 0L);
            RemoteConfigManager.defaults.put("new_purchase_screen_day", 7L);
            RemoteConfigManager.defaults.put("can_show_app_open_ad", true);
            RemoteConfigManager.defaults.put("app_open_ad_show_frequency", 2L);
            RemoteConfigManager.defaults.put("can_show_ad_app_open_from_background", true);
            RemoteConfigManager.defaults.put("show_ad_frequency_app_open_from_background", 3L);
            RemoteConfigManager.defaults.put("can_show_remove_ad_button", true);
            // Unlike the other entries, this value is a List object, taken from
            // SortingOrderDefaults, which holds DialogManager's productIds captured at class load.
            // RemoteConfigManager.getSortingOrder reads this key with getString and accepts either
            // a bracketed or a plain comma-separated list. It falls back to productIds when the
            // text is blank, is "[]", or throws while being parsed.
            RemoteConfigManager.defaults.put("sorting_order_of_purchase_screen_products", SortingOrderDefaults.sortingOrder);
            RemoteConfigManager.defaults.put("can_show_black_friday_offer_dialog", false);
            RemoteConfigManager.defaults.put("can_show_mega_sale_offer_dialog", false);
            // This is the last default. Keys missing from the map, such as
            // is_lifetime_offer_active read by RemoteConfigManager, fall back to the library's
            // static defaults until a fetched value exists.
            RemoteConfigManager.defaults.put("max_retry_count_of_fail_process", 2L);
        }
        // Registers the whole map. The returned Task is not awaited, so the run continues at once.
        manager.remoteConfig.setDefaultsAsync(RemoteConfigManager.defaults);
        // The flag is set before the fetch below finishes and whatever its outcome, so later runs
        // return early even if that fetch fails. Values then come from the defaults or from
        // whatever was activated earlier.
        manager.initialized = true;
        // fetchAndActivate fetches, subject to the 43200-second minimum interval, and activates in
        // one Task. Its Boolean result reports whether newly fetched values were activated, and
        // the listener runs once when the Task completes, whether it succeeded or failed.
        manager.remoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    // The anonymous listener captures the enclosing initializer and reaches the
                    // manager through that instance's field.
                    @Override
                    public final void onComplete(Task<Boolean> task) {
                        // Only a successful Task leads to the reads below. A failed fetch is
                        // dropped without notice, and the manager keeps serving defaults or
                        // earlier activated values.
                        if (task.isSuccessful()) {
                            try {
                                if (manager.remoteConfig != null) {
                                    manager.remoteConfig.getLong("rate_us_frequency");
                                }
                                manager.remoteConfig.getBoolean("ad_mediation_enabled");
                            } catch (Exception e) {
                            }
                        }
                    }
                });
    }
}
