/*
 * Builds and runs the home screen: onCreate inflates the main layout into a MainScreen view holder
 * and maps its clicks to Event values, then builds a HomePresenter that holds the host activity,
 * the batch FAB views and controller, a PurchaseManager and that MainScreen as its context.
 * onCreate then fills a PromoAppsFragment from remote config or an embedded JSON list, attaches
 * observers, the deep-link handler and the notification permission helper, and advances a session
 * counter. Later lifecycle callbacks hand work to the presenter: onStart and onStop register and
 * unregister listeners in pairs, and onResume checks for a forced update and pending deep links.
 * onPause and onResume also pause and resume the app-open ad managers for non-premium users.
 */
package com.selvivan.video_merger.screens.homeScreen

import prefs.PurchaseManager
import adcontrol.AdManager
import ads.AdState
import ads.AppOpenAdManager
import ads.AppOpenAdManager2
import ads.AppOpenAdManager3
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import base.BaseActivity
import batch.BatchFabClickListener
import batch.BatchFabController
import batch.BatchFabViews
import db.DialogManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.google.android.material.navigation.NavigationView
import com.google.gson.reflect.TypeToken
import com.selvivan.video_merger.R
import com.selvivan.video_merger.constants.User
import com.selvivan.video_merger.screens.common.Event
import helper.ActivityCallbackHelper
import app.home.CloseAppListener
import app.home.HomePresenter
import app.home.MainScreen
import app.home.NavigationItemListener
import app.home.RateAppListener
import app.home.SubscriptionsObserver
import app.home.UserTypeObserver
import permission.NotificationPermissionHelper
import app.promo2.PromoAppsFragment
import app.remoteconfig2.ProductArrayListTypeToken
import app.remoteconfig2.ProductListTypeToken
import app.remoteconfig2.RemoteConfigManager
import util.DeepLinkHandler
import preferences.PreferenceStore

/**
 * Screen host whose overrides all read homeScreenViews and homeScreenController, so both must be
 * set in onCreate before any later lifecycle callback runs.
 */
class HomeScreenActivity : BaseActivity() {

    /**
     * View holder for the inflated main layout; the presenter gets it as its context field.
     */
    lateinit var homeScreenViews: MainScreen
    /**
     * Presenter that the lifecycle overrides hand work to; it is built in onCreate only after
     * homeScreenViews exists, because it takes that object as its context.
     */
    lateinit var homeScreenController: HomePresenter

    /**
     * Passes activity results to the notification permission helper kept in sessionTracker, which
     * may be null if onCreate has not reached its assignment. It also clears the ad-showing flag
     * for one request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val controller = homeScreenController
        val permissionHelper = controller.sessionTracker
        if (permissionHelper != null) {
            permissionHelper.onActivityResult(controller.activity, requestCode)
        }
        // Only results for this request code clear AdState.isShowing; other request codes leave it
        // as it is.
        if (requestCode == 911) {
            AdState.isShowing = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout inflater from the screen components builds the MainScreen; every findViewById
        // below assumes these IDs exist in main_screen, or the lateinit fields stay unset.
        homeScreenViews = activityComponents().screenComponents().layoutInflater.run {
            MainScreen().apply {
                rootView = inflate(R.layout.main_screen, null, false)
                recommendedAppsIcon = rootView.findViewById(R.id.iv_recommended_app_cross)
                versionNameView = rootView.findViewById(R.id.tv_version_name)
                bannerContainer = rootView.findViewById(R.id.banner_container)

                videoCompressorItem = rootView.findViewById(R.id.video_compressor_item)
                outputSectionItem = rootView.findViewById(R.id.outputs_section)
                videoEditorItem = rootView.findViewById(R.id.video_editor_item)
                noiseReducerItem = rootView.findViewById(R.id.noise_reducer_item)
                premiumItem = rootView.findViewById(R.id.premium_item)
                productsLayout = rootView.findViewById(R.id.products)
                subscriptionPanel = rootView.findViewById(R.id.subscription_panel)
                actionButton = rootView.findViewById(R.id.action_button)

                navigationHeader = rootView.findViewById(R.id.nav_header)
                drawerLayout = rootView.findViewById(R.id.drawer_layout)
                menuButton = rootView.findViewById(R.id.ic_menu)

                yearlyOfferView = rootView.findViewById(R.id.ic_yearly_offer)
                lifetimeOfferView = rootView.findViewById(R.id.ic_lifetime_offer)

                // Loads the animated premium drawable into premiumItem as a Drawable; any Glide
                // failure is swallowed here, so the rest of setup continues with no image.
                try {
                    val requestBuilder = Glide.with(rootView.context).`as`(Drawable::class.java)
                    requestBuilder.load(R.drawable.premium_action_gif).fitCenter()
                        .into(premiumItem)
                } catch (ex: Exception) {
                }
                // The inflater's context must be an Activity, or this cast throws and onCreate
                // fails before the drawer toggle is made.
                val hostActivity = rootView.context as Activity
                // The toggle listens to the drawer so the menu indicator tracks opening and
                // closing; it must be added as a drawer listener before syncState is called.
                navigationAdapter = ActionBarDrawerToggle(hostActivity, drawerLayout, R.string.navigation_drawer_open_home, R.string.navigation_drawer_close_home)
                drawerLayout.addDrawerListener(navigationAdapter)

                // Sync the toggle's indicator and content description with the start drawer's state
                navigationAdapter.syncState()

                // The navigation menu's selections go to a NavigationItemListener that holds this
                // MainScreen.
                rootView.findViewById<NavigationView>(R.id.nav_view)!!
                    .setNavigationItemSelectedListener(NavigationItemListener(this))
                // Reads the version TextView from the first navigation header view and writes the
                // formatted version text; if the header or view is missing, the error is only
                // logged.
                try {
                    titleView =
                        rootView.findViewById<NavigationView>(R.id.nav_view)!!.getHeaderView(0)
                            .findViewById(R.id.version_name)

                    // Fills the version_name string resource with the fixed name and code; the
                    // same code 109 is the value onResume compares against the remote minimum.
                    val versionName = String.format(
                        rootView.context.getResources().getString(R.string.version_name),
                        "18.11.1",
                        109
                    );
                    titleView.setText(versionName)
                } catch (e: Exception) {
                    Log.d("debugTest", "updateVersionText: " + e.message)
                }
                refreshAdVisibility()


                // Three cases: a non-premium user sees the version text and banner with the
                // recommended icon hidden; a premium user with recommended_apps_visibility false
                // (the default when unset) sees all three; a premium user with it true sees none.
                if (!User.isPremium()) {
                    versionNameView.setVisibility(View.VISIBLE)
                    bannerContainer.setVisibility(View.VISIBLE)
                    recommendedAppsIcon.setVisibility(View.INVISIBLE)
                } else if (!(PreferenceStore.getWithDefault(
                        rootView.context,
                        Boolean::class.javaObjectType,
                        "recommended_apps_visibility",
                        false
                    ))!!
                ) {

                    versionNameView.setVisibility(View.VISIBLE)
                    bannerContainer.setVisibility(View.VISIBLE)
                    recommendedAppsIcon.setVisibility(View.VISIBLE)
                } else {
                    versionNameView.setVisibility(View.INVISIBLE)
                    bannerContainer.setVisibility(View.INVISIBLE)
                    recommendedAppsIcon.setVisibility(View.INVISIBLE)
                }



                // Each bindClickEvent links a view to the Event the screen reports when that view
                // is tapped; titleView is only set if the version try block above got far enough.
                bindClickEvent(videoCompressorItem, Event.VIDEO_COMPRESSOR_ITEM_CLICKED)
                bindClickEvent(outputSectionItem, Event.OUTPUTS_ITEM_CLICKED)
                bindClickEvent(videoEditorItem, Event.VIDEO_EDITOR_ITEM_CLICKED)
                bindClickEvent(
                    noiseReducerItem,
                    Event.DENOISE_AUDIO_ITEM_CLICKED
                )
                bindClickEvent(premiumItem, Event.ON_PREMIUM_ITEM_CLICKED)
                bindClickEvent(menuButton, Event.MENU_BTN_CLICKED)
                bindClickEvent(
                    recommendedAppsIcon,
                    Event.ON_CLOSE_RECOMMENDED_APPS_CLICKED
                )
                bindClickEvent(
                    titleView,
                    Event.ON_VERSION_NAME_CLICKED
                )
                bindClickEvent(actionButton, Event.REMOVE_AD_BUTTON_CLICKED)

                // When the remote lifetime offer is active, a 100 by 100 gift GIF from assets is
                // loaded into premiumItem. Because it targets the same view, it replaces the
                // premium animation loaded above.
                if ((RemoteConfigManager.getInstance().isLifetimeOfferActive()))
                    Glide.with(rootView.context)
                        .load("file:///android_asset/gift_box.gif")
                        .apply(RequestOptions().override(100, 100))
                        .apply(RequestOptions().fitCenter())
                        .into(premiumItem)


            }
        }
        // Second phase of onCreate: the host must be an AppCompatActivity, since the presenter
        // later uses its supportFragmentManager and passes it as a LifecycleOwner.
        val activityComponents = activityComponents()
        val host = activityComponents.host as AppCompatActivity
        // The shared Handler is created only once and reused if the activity components already
        // have one.
        if (activityComponents.handler == null) {
            activityComponents.handler = Handler()
        }
        val screenComponents = activityComponents.screenComponents()
        val appNavigator = activityComponents.appNavigator()
        // The FAB controller gets the app navigator here; onStart later uses it to read the queue
        // size that drives the FAB badge.
        val fabController = BatchFabController()
        fabController.appNavigator = appNavigator
        // The presenter is filled in dependency order: activity first, then the batch FAB views,
        // FAB controller and PurchaseManager built from it, then the MainScreen as context.
        homeScreenController = HomePresenter().apply {
            activity = host
            // Inflates the batch FAB layout by numeric resource IDs; only fab and countView are
            // kept, and a fab click emits ON_BATCH_FAB_CLICKED through BatchFabClickListener.
            batchFabViews = BatchFabViews().apply {
                rootView = screenComponents.layoutInflater.inflate(2131558503, null, false)
                fab = rootView.findViewById(2131361939)
                rootView.findViewById<ConstraintLayout>(2131361937)
                rootView.findViewById<ImageButton>(2131362046)
                countView = rootView.findViewById(2131361938)
                rootView.findViewById<CheckBox>(2131362012)
                fab.setOnClickListener(BatchFabClickListener(this, Event.ON_BATCH_FAB_CLICKED))
            }
            batchFabController = fabController
            purchaseManager = PurchaseManager(host)

            context = homeScreenViews
        }

        // The main layout becomes the content only now, after the presenter exists, so callbacks
        // reached through the presenter already see a complete object.
        setContentView(this@HomeScreenActivity.homeScreenViews.rootView)
        val controller = homeScreenController
        val activity = controller.activity
        // Built from controller.activity, so it has to come after the presenter's activity is
        // assigned.
        controller.activityCallbackHelper = ActivityCallbackHelper(activity)
        // One-time grant: the first time is_rewarded is false, 3 is added to
        // premium_compression_count (for example 0 becomes 3) and the flag is set to true, so
        // later launches skip this block.
        if (!PreferenceStore.get(
                activity,
                Boolean::class.javaObjectType,
                "is_rewarded"
            )
        ) {
            PreferenceStore.put(
                activity,
                Int::class.javaObjectType,
                "premium_compression_count",
                PreferenceStore.get(
                    activity,
                    Int::class.javaObjectType,
                    "premium_compression_count"
                ) + 3
            )
            PreferenceStore.put(
                activity,
                Boolean::class.javaObjectType,
                "is_rewarded",
                true
            )
        }
        // Inside this block, context means the MainScreen and activity means the host, both taken
        // from the presenter.
        controller.apply {

            // The batch FAB's root view is placed inside the navigation header container of the
            // main layout.
            context.navigationHeader.addView(this@apply.batchFabViews.rootView)

            val manager = activity.supportFragmentManager
            val transaction = manager.beginTransaction()
            val promoAppUtils = RemoteConfigManager.getInstance()
            // Promo list source: with no remote config, the embedded JSON is used; otherwise the
            // new_promo_apps_list string is read. Any parse or read failure drops to the catch
            // branch, which parses the same embedded JSON with the ArrayList token type.
            val list: List<*> = try {
                val remoteConfig = promoAppUtils.remoteConfig
                val promoAppsJson = if (remoteConfig == null) {
                    "[\n     {\n         \"package_name\": \"com.examplesoft.vidart_video_editor\",\n         \"title\": \"Video Editor & Maker - VidArt\",\n         \"icon\": \"https://play-lh.googleusercontent.com/Deo_CYOKT4hlGRUak2FH6x6jSOhOk41_fk_yF2S7H74E4sZBwyg_3iXja42Nx4TP6g=w480-h960-rw\",\n         \"priority\": 1,\n         \"download\": \"100+\",\n         \"rating\": \"5.0\",\n         \"version\": 6\n     },\n     {\n         \"package_name\": \"com.examplesoft.audio_video_noise_reducer\",\n         \"title\": \"Noise Reducer V2\",\n         \"icon\": \"https://play-lh.googleusercontent.com/ZuJb09aZ332NEmkeiG2aP6H1K5nhqLZiNteX6SwY6aPS8xyCXFpqPv9FYgiFj08g_3k=w240-h480-rw\",\n         \"priority\": 2,\n         \"download\": \"10K\",\n         \"rating\": \"4.6\",\n         \"version\": 5\n     },\n     {\n         \"package_name\": \"com.examplesoft.noise_reducer_v3\",\n         \"title\": \"Noise Reducer V3\",\n         \"icon\": \"https://play-lh.googleusercontent.com/DI9QaJWrd1bjr5NSWOWOKhz4eW2_luaXWvz4hebfr0GNLard0KlPvOO5K62xIuewXDc=w480-h960-rw\",\n         \"priority\": 2,\n         \"download\": \"1K+\",\n         \"rating\": \"4.3\",\n         \"version\": 5\n     },\n     {\n         \"package_name\": \"com.examplesoft.video_converter\",\n         \"title\": \"Video Converter\",\n         \"icon\": \"https://play-lh.googleusercontent.com/vf3Q9vGCFPmdNGA0mPqjoSlXOyzKRPp622-OPG6bAwnv6SWC1UtTFSVovuGaLlqpLTM=s180-rw\",\n         \"priority\": 3,\n         \"download\": \"10M\",\n         \"rating\": \"4.8\",\n         \"version\": 6\n     },\n     {\n         \"package_name\": \"com.video_converter.video_compressor\",\n         \"title\": \"Video Compressor\",\n         \"icon\": \"https://play-lh.googleusercontent.com/x9WGrLbamKYykfAS6ay-70H-DlhJlUSTssQj8ywIwtsf4tXuY6jFcZx8GjD_fKM-SMM=s180-rw\",\n         \"priority\": 3,\n         \"download\": \"1M\",\n         \"rating\": \"4.8\",\n         \"version\": 5\n     },\n     {\n         \"package_name\": \"com.examplesoft.noice_reducer\",\n         \"title\": \"Noise Reducer\",\n         \"icon\": \"https://play-lh.googleusercontent.com/gqkqboofdu63ZOg1HChL0mAq2sspWhECZQQRzqIdHsvj0I-UguI0cQ_2azjvXQCA1TM=s180-rw\",\n         \"priority\": 4,\n         \"download\": \"3M\",\n         \"rating\": \"4.7\",\n         \"version\": 6\n     },\n     {\n         \"package_name\": \"com.selvivan.video_merger\",\n         \"title\": \"Video Merger, Joiner (MP4, 3GP, MKV,MOV, AVI)\",\n         \"icon\": \"https://play-lh.googleusercontent.com/fiRkY0kSPVkW1yNLRz79Miw4n7beHgIhu2ZUbFLEkwqgJ-Wilrc-r3_XpQal6vT301c=w480-h960-rw\",\n         \"priority\": 4,\n         \"download\": \"1M+\",\n         \"rating\": \"4.4\",\n         \"version\": 3\n     },\n     {\n         \"package_name\": \"com.examplesoft.photoeditor\",\n         \"title\": \"Photo Editor\",\n         \"icon\": \"https://play-lh.googleusercontent.com/DtlSRroS04F0C5s7POl1ItqKx06hbUdcvKf-BtpfnyDZ4ObDl_UZb1sUw8Fekp1rrgE=s180-rw\",\n         \"priority\": 5,\n         \"download\": \"150k\",\n         \"rating\": \"4.9\",\n         \"version\": 5\n     },\n     {\n         \"package_name\": \"com.examplesoft.audio_video_manager\",\n         \"title\": \"Video Cutter, Trimmer & Merger\",\n         \"icon\": \"https://play-lh.googleusercontent.com/xyzFeQnrSBf2san2v1gqO1snBAljnanZHktf99epw4L1HBj8dWfGB7pVjbuGb4IDPVDX=w480-h960-rw\",\n         \"priority\": 5,\n         \"download\": \"1M+\",\n         \"rating\": \"4.5\",\n         \"version\": 6\n     },\n     {\n         \"package_name\": \"com.examplesoft.audio_cutter\",\n         \"title\": \"MP3 Cutter, Converter & Merger\",\n         \"icon\": \"https://play-lh.googleusercontent.com/1MEQbSrVaAealz_LVn_lYipQdLplyOil5_acaXOpZ9433puv3HYTdOEPvDKlXEHekIM=w480-h960-rw\",\n         \"priority\": 5,\n         \"download\": \"1M+\",\n         \"rating\": \"4.4\",\n         \"version\": 6\n     },\n     {\n         \"package_name\": \"com.sampledev.image_compressor\",\n         \"title\": \"Image Compressor\",\n         \"icon\": \"https://play-lh.googleusercontent.com/VYShlMJXvhj1vl8ajqt4dmm5zL8oOlFPEflmvHIu1i95OWKzpR5_Wb6I79zAVuPipbax=s180-rw\",\n         \"priority\": 6,\n         \"download\": \"10k\",\n         \"rating\": \"4.9\",\n         \"version\": 6\n     },\n     {\n         \"package_name\": \"examplesoft.downloader.videodownloader\",\n         \"title\": \"Video, Image & Music Downloader\",\n         \"icon\": \"https://play-lh.googleusercontent.com/DOMKwKC9x0RfE5KixjXu6YDGAYDOlxD1lo5cRioS4BjgUBwsxOU0z3sG_7SID22c_w=s180-rw\",\n         \"priority\": 6,\n         \"download\": \"10k\",\n         \"rating\": \"4.9\",\n         \"version\": 6\n     },\n     {\n         \"package_name\": \"com.sampletube.sub_for_sub\",\n         \"title\": \"Sub4Sub Booster Sub View Like\",\n         \"icon\": \"https://play-lh.googleusercontent.com/SyFAGMuQz1kkueBNPg8shk9decw-hqoOcT7O0H_1Rs_y18Nz8tquVec9Vq7CU3LkWdA=s180-rw\",\n         \"priority\": 6,\n         \"download\": \"45k\",\n         \"rating\": \"4.6\",\n         \"version\": 6\n     },\n     {\n         \"package_name\": \"com.examplesoft.text_on_photo\",\n         \"title\": \"Text On Photo\",\n         \"icon\": \"https://play-lh.googleusercontent.com/uaMtDnm4biTzz6MYYcHbmALcTP9KxANxBf3IQhGovrOemEwd3mTATAtXe726X4CcbPkC=s180-rw\",\n         \"priority\": 6,\n         \"download\": \"15k\",\n         \"rating\": \"4.9\",\n         \"version\": 6\n     }\n ]\n"
                } else {
                    remoteConfig.getString("new_promo_apps_list")
                }
                Log.d("RemoteConfig", "getPromoAppsList: show " + promoAppsJson)
                // The element type comes from ProductListTypeToken, and the result is treated as
                // an untyped List so the fallback path can yield the same static type.
                val promoListType = ProductListTypeToken().type
                val parsedList = Gson().fromJson(promoAppsJson, TypeToken.get(promoListType)) as List<*>
                Log.d("RemoteConfig", "getPromoAppsList: " + Gson().toJson(parsedList))
                parsedList
            } catch (e: Exception) {
                Log.d("RemoteConfig", "getPromoAppsList: " + e.message)
                val fallbackTypeToken = ProductArrayListTypeToken()
                val gson = Gson()
                // The fallback parse has no try of its own, so an exception here would leave
                // onCreate.
                gson.fromJson(
                    "[\n     {\n         \"package_name\": \"com.examplesoft.vidart_video_editor\",\n         \"title\": \"Video Editor & Maker - VidArt\",\n         \"icon\": \"https://play-lh.googleusercontent.com/Deo_CYOKT4hlGRUak2FH6x6jSOhOk41_fk_yF2S7H74E4sZBwyg_3iXja42Nx4TP6g=w480-h960-rw\",\n         \"priority\": 1,\n         \"download\": \"100+\",\n         \"rating\": \"5.0\",\n         \"version\": 6\n     },\n     {\n         \"package_name\": \"com.examplesoft.audio_video_noise_reducer\",\n         \"title\": \"Noise Reducer V2\",\n         \"icon\": \"https://play-lh.googleusercontent.com/ZuJb09aZ332NEmkeiG2aP6H1K5nhqLZiNteX6SwY6aPS8xyCXFpqPv9FYgiFj08g_3k=w240-h480-rw\",\n         \"priority\": 2,\n         \"download\": \"10K\",\n         \"rating\": \"4.6\",\n         \"version\": 5\n     },\n     {\n         \"package_name\": \"com.examplesoft.noise_reducer_v3\",\n         \"title\": \"Noise Reducer V3\",\n         \"icon\": \"https://play-lh.googleusercontent.com/DI9QaJWrd1bjr5NSWOWOKhz4eW2_luaXWvz4hebfr0GNLard0KlPvOO5K62xIuewXDc=w480-h960-rw\",\n         \"priority\": 2,\n         \"download\": \"1K+\",\n         \"rating\": \"4.3\",\n         \"version\": 5\n     },\n     {\n         \"package_name\": \"com.examplesoft.video_converter\",\n         \"title\": \"Video Converter\",\n         \"icon\": \"https://play-lh.googleusercontent.com/vf3Q9vGCFPmdNGA0mPqjoSlXOyzKRPp622-OPG6bAwnv6SWC1UtTFSVovuGaLlqpLTM=s180-rw\",\n         \"priority\": 3,\n         \"download\": \"10M\",\n         \"rating\": \"4.8\",\n         \"version\": 6\n     },\n     {\n         \"package_name\": \"com.video_converter.video_compressor\",\n         \"title\": \"Video Compressor\",\n         \"icon\": \"https://play-lh.googleusercontent.com/x9WGrLbamKYykfAS6ay-70H-DlhJlUSTssQj8ywIwtsf4tXuY6jFcZx8GjD_fKM-SMM=s180-rw\",\n         \"priority\": 3,\n         \"download\": \"1M\",\n         \"rating\": \"4.8\",\n         \"version\": 5\n     },\n     {\n         \"package_name\": \"com.examplesoft.noice_reducer\",\n         \"title\": \"Noise Reducer\",\n         \"icon\": \"https://play-lh.googleusercontent.com/gqkqboofdu63ZOg1HChL0mAq2sspWhECZQQRzqIdHsvj0I-UguI0cQ_2azjvXQCA1TM=s180-rw\",\n         \"priority\": 4,\n         \"download\": \"3M\",\n         \"rating\": \"4.7\",\n         \"version\": 6\n     },\n     {\n         \"package_name\": \"com.selvivan.video_merger\",\n         \"title\": \"Video Merger, Joiner (MP4, 3GP, MKV,MOV, AVI)\",\n         \"icon\": \"https://play-lh.googleusercontent.com/fiRkY0kSPVkW1yNLRz79Miw4n7beHgIhu2ZUbFLEkwqgJ-Wilrc-r3_XpQal6vT301c=w480-h960-rw\",\n         \"priority\": 4,\n         \"download\": \"1M+\",\n         \"rating\": \"4.4\",\n         \"version\": 3\n     },\n     {\n         \"package_name\": \"com.examplesoft.photoeditor\",\n         \"title\": \"Photo Editor\",\n         \"icon\": \"https://play-lh.googleusercontent.com/DtlSRroS04F0C5s7POl1ItqKx06hbUdcvKf-BtpfnyDZ4ObDl_UZb1sUw8Fekp1rrgE=s180-rw\",\n         \"priority\": 5,\n         \"download\": \"150k\",\n         \"rating\": \"4.9\",\n         \"version\": 5\n     },\n     {\n         \"package_name\": \"com.examplesoft.audio_video_manager\",\n         \"title\": \"Video Cutter, Trimmer & Merger\",\n         \"icon\": \"https://play-lh.googleusercontent.com/xyzFeQnrSBf2san2v1gqO1snBAljnanZHktf99epw4L1HBj8dWfGB7pVjbuGb4IDPVDX=w480-h960-rw\",\n         \"priority\": 5,\n         \"download\": \"1M+\",\n         \"rating\": \"4.5\",\n         \"version\": 6\n     },\n     {\n         \"package_name\": \"com.examplesoft.audio_cutter\",\n         \"title\": \"MP3 Cutter, Converter & Merger\",\n         \"icon\": \"https://play-lh.googleusercontent.com/1MEQbSrVaAealz_LVn_lYipQdLplyOil5_acaXOpZ9433puv3HYTdOEPvDKlXEHekIM=w480-h960-rw\",\n         \"priority\": 5,\n         \"download\": \"1M+\",\n         \"rating\": \"4.4\",\n         \"version\": 6\n     },\n     {\n         \"package_name\": \"com.sampledev.image_compressor\",\n         \"title\": \"Image Compressor\",\n         \"icon\": \"https://play-lh.googleusercontent.com/VYShlMJXvhj1vl8ajqt4dmm5zL8oOlFPEflmvHIu1i95OWKzpR5_Wb6I79zAVuPipbax=s180-rw\",\n         \"priority\": 6,\n         \"download\": \"10k\",\n         \"rating\": \"4.9\",\n         \"version\": 6\n     },\n     {\n         \"package_name\": \"examplesoft.downloader.videodownloader\",\n         \"title\": \"Video, Image & Music Downloader\",\n         \"icon\": \"https://play-lh.googleusercontent.com/DOMKwKC9x0RfE5KixjXu6YDGAYDOlxD1lo5cRioS4BjgUBwsxOU0z3sG_7SID22c_w=s180-rw\",\n         \"priority\": 6,\n         \"download\": \"10k\",\n         \"rating\": \"4.9\",\n         \"version\": 6\n     },\n     {\n         \"package_name\": \"com.sampletube.sub_for_sub\",\n         \"title\": \"Sub4Sub Booster Sub View Like\",\n         \"icon\": \"https://play-lh.googleusercontent.com/SyFAGMuQz1kkueBNPg8shk9decw-hqoOcT7O0H_1Rs_y18Nz8tquVec9Vq7CU3LkWdA=s180-rw\",\n         \"priority\": 6,\n         \"download\": \"45k\",\n         \"rating\": \"4.6\",\n         \"version\": 6\n     },\n     {\n         \"package_name\": \"com.examplesoft.text_on_photo\",\n         \"title\": \"Text On Photo\",\n         \"icon\": \"https://play-lh.googleusercontent.com/uaMtDnm4biTzz6MYYcHbmALcTP9KxANxBf3IQhGovrOemEwd3mTATAtXe726X4CcbPkC=s180-rw\",\n         \"priority\": 6,\n         \"download\": \"15k\",\n         \"rating\": \"4.9\",\n         \"version\": 6\n     }\n ]\n",
                    TypeToken.get(fallbackTypeToken.type)
                ) as List<*>
            }
            // putSerializable needs a Serializable, so the parsed list must really be an ArrayList
            // or this cast throws.
            val promoList = list as ArrayList<*>
            // The fragment gets the list under key_promo_list and is placed into banner_container,
            // replacing whatever that container held.
            val f: Fragment = PromoAppsFragment()
            val bundle = Bundle()
            bundle.putSerializable("key_promo_list", promoList)
            f.arguments = bundle
            // FEEDBACK_SENT_SUCCESSFUL is reset to false every time this activity is created.
            PreferenceStore.put(
                activity,
                Boolean::class.javaObjectType,
                "FEEDBACK_SENT_SUCCESSFUL",
                false
            )
            // commit schedules the replace asynchronously; the fragment is attached on a later
            // pass of the main thread, not at this line.
            transaction.replace(R.id.banner_container, f, null)
            transaction.commit()
            // The remove-ad button is hidden only when remote config exists and its flag is false;
            // a missing config or a true flag shows the button.
            if (RemoteConfigManager.getInstance().remoteConfig
                    ?.getBoolean("can_show_remove_ad_button") == false
            ) {
                this@apply.context.actionButton.setVisibility(View.GONE);

            } else {
                this@apply.context.actionButton.setVisibility(View.VISIBLE);
            }

            // Both observers are tied to the activity's lifecycle, so they stop getting updates
            // when it is destroyed. User type changes and subscription data both go to the
            // presenter.
            activity.let { activeActivity ->
                User.userType.observe(
                    activeActivity,
                    UserTypeObserver(this@apply)
                )
                DialogManager.getInstance().forActivity(activeActivity).liveData.observe(
                    activeActivity,
                    SubscriptionsObserver(this@apply)
                )
            }

            // The deep-link handler goes into the field named preferenceStore; onStart, onResume
            // and the instance-state overrides all read it there.
            preferenceStore = DeepLinkHandler(activity)

            // The helper is kept in sessionTracker so that onActivityResult and
            // onRequestPermissionsResult can forward to it. Its listener is the presenter, and it
            // is asked to request the permission right away if needed.
            val permissionHelper = NotificationPermissionHelper(
                activity,
                "NEED_NOTIFICATION_PERMISSION", "HomeScreenController"
            )
            sessionTracker = permissionHelper
            permissionHelper.listener = controller
            permissionHelper.requestIfNeeded(activity)

            // update session count
            val sessionCount =
                PreferenceStore.get(activity, Int::class.javaObjectType, "session_count")

            // Missing remote config gives a frequency of 1; the Long from remote config is
            // narrowed to Int.
            val purchaseScreenFrequency =
                (RemoteConfigManager.getInstance().remoteConfig
                    ?.getLong("purchase_screen_frequency") ?: 1L).toInt()


            // Keeps session_count cycling through 1 to frequency: with frequency 3, stored 1
            // becomes 2, 2 becomes 3, and 3 becomes (3 % 3) + 1 = 1. With frequency 1 it always
            // stays 1.
            PreferenceStore.put(
                activity,
                Int::class.javaObjectType,
                "session_count",
                (sessionCount % purchaseScreenFrequency) + 1
            )
        }
        // A launch intent carrying show_full_ad true shows the launch ad through the shared
        // AppOpenAdManager2, but only for non-premium users; the manager is created lazily if no
        // instance exists.
        val extras = intent.extras
        if (extras != null) {
            if (!User.isPremium()) {
                if (extras.getBoolean("show_full_ad", false)) {
                    if (AppOpenAdManager2.instance == null) {
                        AppOpenAdManager2.instance = AppOpenAdManager2()
                    }
                    AppOpenAdManager2.instance!!
                        .showOnLaunch(homeScreenController.activity)
                }
            }
        }

    }

    /**
     * Only calls the superclass; listener cleanup is paired in onStop instead.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * For non-premium users, pauses all three app-open ad managers, creating any missing instance
     * first so the !! calls cannot hit null; premium users skip this.
     */
    override fun onPause() {
        super.onPause()
        if (!User.isPremium()) {
            if (AppOpenAdManager3.instance == null) {
                AppOpenAdManager3.instance = AppOpenAdManager3()
            }
            AppOpenAdManager3.instance!!.pause()
            if (AppOpenAdManager2.instance == null) {
                AppOpenAdManager2.instance = AppOpenAdManager2()
            }
            AppOpenAdManager2.instance!!.pause()
            if (AppOpenAdManager.instance == null) {
                AppOpenAdManager.instance = AppOpenAdManager()
            }
            AppOpenAdManager.instance!!.pauseLoading()
        }
    }

    /**
     * Forwards permission results to the notification permission helper when one has been set in
     * sessionTracker.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val controller = homeScreenController
        val permissionHelper = controller.sessionTracker
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(controller.activity, requestCode, grantResults)
        }
    }

    /**
     * Restores the deep-link handled flag saved in onSaveInstanceState, so a recreated activity
     * does not treat an already handled link as new; a missing key reads as false.
     */
    override fun onRestoreInstanceState(bundle: Bundle) {
        super.onRestoreInstanceState(bundle)
        homeScreenController.preferenceStore.deepLinkHandled = bundle.getBoolean("deep_link_handled")
    }

    /**
     * On each resume, the forced-update check runs unless process_active is true. Pending deep
     * links are then handled, ad managers resumed for non-premium users, and the presenter's
     * onResume is called last.
     */
    override fun onResume() {
        super.onResume()
        val controller = homeScreenController
        val activity = controller.activity
        if (!PreferenceStore.get(activity, Boolean::class.javaObjectType, "process_active")) {
            val remoteConfigManager = RemoteConfigManager.getInstance()
            val appPackageName = activity.applicationContext.packageName
            Log.d("RemoteConfig", "needForceUpdate: " + appPackageName)
            // A forced update is needed when the remote minimum version code for this package exceeds 109
            val needForceUpdate = try {
                val remoteConfig = remoteConfigManager.remoteConfig
                val minimumVersionCodes: String? = if (remoteConfig == null) {
                    ""
                } else {
                    remoteConfig.getString("minimum_allowed_version_code")
                }
                Log.d("RemoteConfig", "needForceUpdate: res " + minimumVersionCodes)
                if (minimumVersionCodes == null) {
                    false
                } else {
                    val versionCodes =
                        Gson().fromJson(minimumVersionCodes, TypeToken.get(Map::class.java))
                    versionCodes.containsKey(appPackageName) &&
                            Integer.parseInt(versionCodes[appPackageName] as String) > 109
                }
            } catch (e: Exception) {
                false
            }
            // The dialog cannot be cancelled, so the user must choose one of its two buttons: the
            // positive button goes to RateAppListener and the negative one to CloseAppListener,
            // both holding the presenter. Its text comes from resources given by numeric IDs.
            if (needForceUpdate) {
                AlertDialog.Builder(activity).setCancelable(false)
                    .setTitle(activity.resources.getString(2131952489))
                    .setMessage(activity.resources.getString(2131951849))
                    .setPositiveButton(activity.resources.getString(2131952474), RateAppListener(controller))
                    .setNegativeButton(activity.resources.getString(2131951866), CloseAppListener(controller))
                    .setIcon(android.R.drawable.ic_dialog_alert).show()
            }
        }
        // Runs on every resume, so a deep link delivered while the screen was in the background is
        // handled when it returns.
        controller.preferenceStore.handlePendingDeepLink()
        // Mirrors onPause: each app-open ad manager is created if missing and then resumed with
        // the application context, only for non-premium users.
        if (!User.isPremium()) {
            if (AppOpenAdManager3.instance == null) {
                AppOpenAdManager3.instance = AppOpenAdManager3()
            }
            AppOpenAdManager3.instance!!.resume(activity.applicationContext)
            if (AppOpenAdManager2.instance == null) {
                AppOpenAdManager2.instance = AppOpenAdManager2()
            }
            AppOpenAdManager2.instance!!.resume(activity.applicationContext)
            if (AppOpenAdManager.instance == null) {
                AppOpenAdManager.instance = AppOpenAdManager()
            }
            AppOpenAdManager.instance!!.resumeLoading(activity.applicationContext)
        }
        // The presenter's own resume logic runs after the forced-update, deep-link and ad steps
        // above.
        controller.onResume()
    }

    /**
     * Saves whether the pending deep link was already handled, so onRestoreInstanceState can put
     * it back after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("deep_link_handled", homeScreenController.preferenceStore.deepLinkHandled)
    }

    /**
     * Decides whether AdManager should hold back its start-time ad: a launch from a deep link or a
     * set suppressStartAd flag suppresses it. The flag is reset right after, so it only covers one
     * start.
     */
    override fun onStart() {
        super.onStart()
        val controller = homeScreenController
        val deepLinkLaunch = controller.preferenceStore.consumeDeepLinkLaunch()
        AdManager.onStart(controller.activity, deepLinkLaunch || controller.suppressStartAd)
        controller.suppressStartAd = false
        // The registerListener calls here must stay paired with the unregisterListener calls in
        // onStop, or listeners pile up across start and stop cycles.
        controller.context.registerListener(controller)
        val fabController = controller.batchFabController
        val fabViews = controller.batchFabViews
        fabController.views = fabViews
        fabViews.registerListener(fabController)
        // FAB badge from the navigator queue: with 2 items the FAB shows and the count reads "2";
        // with 0 the FAB hides and the count is removed from layout.
        val queueSize = fabController.appNavigator.queueSize()
        if (queueSize > 0) {
            fabController.views.fab.show()
            fabController.views.countView.setVisibility(View.VISIBLE)
            fabController.views.countView.setText(queueSize.toString())
        } else {
            fabController.views.fab.hide()
            fabController.views.countView.setVisibility(View.GONE)
        }
        // The presenter's onStart runs only after its listeners are registered and the FAB state
        // is set.
        controller.onStart()
    }

    /**
     * Undoes both registrations made in onStart, so no events reach the presenter or FAB
     * controller while the screen is stopped.
     */
    override fun onStop() {
        super.onStop()
        val controller = homeScreenController
        controller.context.unregisterListener(controller)
        val fabController = controller.batchFabController
        fabController.views.unregisterListener(fabController)
    }

}
