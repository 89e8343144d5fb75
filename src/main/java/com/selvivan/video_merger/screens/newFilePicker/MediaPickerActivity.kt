/*
 * Lets the user pick videos and enforces a free-tier limit on how many can be merged, unless the
 * user is premium or has been rewarded. Picked URIs are handled on a background thread:
 * processSelectedUris calls gatherRequiredInfo for each URI, splitting the results into videos and
 * unsupported names, and then passes the videos to addFiles. When the limit is hit,
 * showBatchLimitDialog opens a purchase dialog and the retry is parked in pendingAction. The
 * dialog's dismissal comes back through EventBus to onEvent, which shows a rewarded ad, hands
 * pendingAction to the lifecycle observer, or starts a purchase. EventBus registration runs from
 * onStart to onStop, so dismissals are received only while the screen is started.
 */
package com.selvivan.video_merger.screens.newFilePicker

import com.google.gson.GsonBuilder
import adcontrol.AdManager
import ads.AdLifecycleObserver
import ads.AdState
import ads.AppOpenAdManager
import ads.AppOpenAdManager2
import ads.AppOpenAdManager3
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import billing.ProductItem
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brarazo.mediapicker.domain.enums.MediaType
import com.brarazo.mediapicker.domain.enums.PermissionStatus
import com.brarazo.mediapicker.presentation.activity.MediaFilePickerActivity
import com.selvivan.video_merger.R
import com.selvivan.video_merger.common.CustomApplication
import com.selvivan.video_merger.constants.StoragePaths
import com.selvivan.video_merger.constants.User
import com.selvivan.video_merger.dialogs.infoDialog.InfoDialog
import com.selvivan.video_merger.dialogs.purchaseDialog.PurchaseDialogDismissedEvent
import com.selvivan.video_merger.screens.calriVoScreen.CalriVoScreenActivity
import components.ActivityComponents
import db.DialogManager
import helper.ActivityCallbackHelper
import helper.DialogFragmentHelper
import listener.HomeListener
import video.merge.MergeInfoCollector
import mediapicker.model.MediaItem
import mediapicker.model.VideoModel
import permission.NotificationPermissionHelper
import resource.Resource
import file.io.FileStore
import java.io.Serializable
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MediaPickerActivity : MediaFilePickerActivity(), HomeListener {
    /**
     * Read from the launching intent; deliverSelection uses it to choose between returning the
     * selection to the caller and starting the merge screen.
     */
    @JvmField var addMoreFile = false
    /**
     * When true, canAddFiles and selectItem skip the limit check entirely; each pendingAction
     * closure built in addFiles and selectItem sets it before retrying.
     */
    @JvmField var rewardedForMultipleFile = false
    /**
     * Number of files the caller already holds; it is subtracted from the limit of 3, so with 1
     * held file only 2 more fit.
     */
    @JvmField var totalFileSize = DEFAULT_NONE
    @JvmField var permissionHelper: NotificationPermissionHelper? = null
    @JvmField var dialogManager: DialogFragmentHelper? = null
    @JvmField var dialogFactory: ActivityCallbackHelper? = null
    @JvmField var eventBus: EventBus? = null
    @JvmField var lifecycleObserver: AdLifecycleObserver? = null
    @JvmField var progressDialog: ProgressDialog? = null
    /**
     * onResume shows the spinner only while this is true.
     */
    @JvmField var progressRequested = false
    @JvmField var permissionRequested = false
    @JvmField var componentHolder: ActivityComponents? = null
    /**
     * A retry closure kept until the user answers the batch-limit dialog; onEvent passes it to
     * lifecycleObserver when the dialog is dismissed with the negative button.
     */
    @JvmField var pendingAction: Runnable? = null
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Both lists are replaced at the start of every processSelectedUris call and filled by
     * gatherRequiredInfo on the worker thread.
     */
    @JvmField var videoFiles: ArrayList<MediaItem>? = null
    @JvmField var nonVideoPaths: ArrayList<String>? = null
    /**
     * Created lazily on the main looper so that the worker thread in processSelectedUris can post
     * toasts.
     */
    @JvmField var uiHandler: Handler? = null
    @JvmField var mediaHelper: MergeInfoCollector? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseCrashlytics.getInstance().setCustomKey("CURRENT_ACTIVITY", "MediaPickerActivity")
        FirebaseCrashlytics.getInstance().setCustomKey(
            "IS_SUBSCRIBED_USER", User.state.value == User.Type.SUBSCRIBED
        )
        permissionHelper = NotificationPermissionHelper(this, "NEED_VIDEO_PERMISSION", "MediaPickerActivity")
        permissionHelper!!.hostActivity = this
        permissionHelper!!.requestIfNeeded(this)

        dialogManager = DialogFragmentHelper(supportFragmentManager)
        dialogFactory = ActivityCallbackHelper(this)
        eventBus = EventBus.getDefault()

        lifecycleObserver = AdLifecycleObserver()

        if (intent != null && intent.extras != null) addMoreFile =
            intent.extras!!.getBoolean("key_add_more_file", false)

        // The OR keeps a true value already in the field; the extra can only turn the flag on.
        if (intent != null && intent.extras != null) rewardedForMultipleFile =
            rewardedForMultipleFile or intent.extras!!.getBoolean(
                "key_rewarded_for_multiple_file", false
            )

        if (intent != null && intent.extras != null) totalFileSize =
            intent.extras!!.getInt("key_total_file_size", DEFAULT_NONE)
    }


    override fun addFiles(items: List<MediaItem>) {
        if (canAddFiles(items.size)) {
            super.addFiles(items)
        } else {
            showBatchLimitDialog()
            // The retry sets the rewarded flag first, so the re-entered addFiles passes
            // canAddFiles and reaches super.addFiles.
            pendingAction = Runnable {
                rewardedForMultipleFile = true
                addFiles(items)
                pendingAction = null
            }
        }
    }

    override fun onExternalPickRequested() {
        // While AdManager reports locked, the pick request is ignored.
        if (AdManager.isLocked) return
        AdManager.suppressFor(1_000L)


        runOnUiThread(MediaLoadTask(this))

    }

    override fun onPermissionDenied() {
        EventBus.getDefault().post(PermissionStatus.DENIED)
    }

    override fun onPermissionGranted() {
        EventBus.getDefault().post(PermissionStatus.GRANTED)
    }

    override fun cancelPermissionRequest() {
        permissionHelper?.cancelRequest(this)
    }

    override fun requestPermission() {
        permissionHelper?.requestIfNeeded(this)
    }

    override fun selectItem(item: MediaItem) {
        // Example with totalFileSize 1, billing count 0 and 2 items selected: 2 >= 3 - 1, so the
        // third pick is blocked and stored as a retry.
        if (!rewardedForMultipleFile && !User.isPremium()) {
            val billingCount = getComponentHolder().getBilling().count
            val totalSelected = viewModel.selectedItems.value!!.size + billingCount
            if (totalSelected >= 3 - totalFileSize) {
                pendingAction = Runnable {
                    rewardedForMultipleFile = true
                    selectItem(item)
                    pendingAction = null
                }
                showBatchLimitDialog()
                return
            }
        }
        super.selectItem(item)
    }

    override fun onUriPicked(selectedUri: Uri?): Boolean {
        // Resolution and classification run off the main thread; only the dialog dismissal is
        // posted back to mainHandler. The method returns true whether or not a URI arrived.
        Thread {
            if (selectedUri != null) {
                val uris = ArrayList<Uri>()
                uris.add(selectedUri)
                processSelectedUris(this, uris)
            } else {
                mainHandler.post { progressDialog?.dismiss() }
            }
        }.start()
        return true
    }

    override fun onUrisPicked(selectedUris: List<Uri>?): Boolean {
        Thread {
            // A null or empty list is handled like a cancelled pick and only dismisses the
            // progress dialog.
            if (selectedUris != null && !selectedUris.isEmpty()) {
                processSelectedUris(this, ArrayList(selectedUris))
            } else {
                mainHandler.post { progressDialog?.dismiss() }
            }
        }.start()
        return true
    }

    fun gatherRequiredInfo(selectedUri: Uri) {
        Log.d("MediaPickerActivity", "gatherRequiredInfo: $selectedUri")
        // lazyResolver comes from the superclass; any result other than Resource.Success is
        // dropped without a message.
        val resultFile = lazyResolver.value.resolve(selectedUri)
        if (resultFile is Resource.Success<VideoModel>) {
            val vm = resultFile.data
            Log.d("MediaPickerActivity", "gatherRequiredInfo: ${vm.uri}")
            var fileExtension : String? = null
            try {
                // Takes the text after the last dot and lowercases it, so "clip.MP4" gives "mp4";
                // a title without a dot gives the whole title, because lastIndexOf returns -1.
                fileExtension = vm.title?.let { it.substring(it.lastIndexOf('.') + 1).lowercase(Locale.getDefault()) }
            }catch (_ : Exception){}


            // The extension is matched with String.contains against this space-separated list of
            // video formats.
            if (!("mp4 mkv 3gp 3gpp mov flv avi mpg m4v mpeg vob wmv webm mts ts m2ts dav dat f4v mod movie lvf mxf h264".contains(
                    fileExtension!!
                ))
            ) {
                // invalid video file
                nonVideoPaths!!.add(vm.title!!)
            } else {
                // The copy stores selectedUri as a string rather than vm.uri.
                val mediaModel = VideoModel(
                    vm.title!!, selectedUri.toString(), vm.size, vm.path,
                    vm.width, vm.height, vm.duration
                )


                videoFiles!!.add(mediaModel)
            }
        }
    }

    /**
     * Builds the components lazily from the application's adHelper, so the application must be a
     * CustomApplication.
     */
    fun getComponentHolder(): ActivityComponents {
        if (componentHolder == null) {
            componentHolder = ActivityComponents((application as CustomApplication).adHelper, this)
        }
        return componentHolder!!
    }


    fun canAddFiles(count: Int): Boolean {

        if (rewardedForMultipleFile || User.isPremium()) return true
        val billingCount = getComponentHolder().getBilling().count
        val total = billingCount + viewModel.selectedItems.value!!.size
        // Example: with totalFileSize 1 and nothing selected or billed, adding 2 files gives 0 <=
        // 0, which is allowed, while adding 3 gives 0 <= -1, which is refused.
        return total <= 3 - (totalFileSize + count)
    }

    fun showBatchLimitDialog() {
        getComponentHolder().getCallbackHelper()
        val fHelper = getComponentHolder().getCallbackHelper().dialogFragmentHelper()
        val dialog = ActivityCallbackHelper.createPurchaseDialog(
            getString(R.string.purchase_to_continue), String.format(getString(R.string.upgrade_to_subscribed), 3) + " " + getString(
                R.string.and_merge_upto_25_files
            )
        )
        // This tag must match the one onEvent checks, or the dismissal is ignored.
        fHelper.showDialog(dialog, "PURCHASE_FOR_BATCH_LIMIT")
    }

    // Events

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(event: PurchaseDialogDismissedEvent) {
        Log.d("dismissEvent", "onEvent: ")
        val tag = event.tag as String
        val product: ProductItem? = event.product
        // Dismissals of other dialogs share this event type, so only the batch-limit tag is acted
        // on.
        if (tag == "PURCHASE_FOR_BATCH_LIMIT") {
            when (event.action) {
                // The positive button starts a rewarded ad; pendingAction is left in place here.
                PurchaseDialogDismissedEvent.ClickedButton.POSITIVE -> AdManager.showRewardedAd(this)
                PurchaseDialogDismissedEvent.ClickedButton.NEGATIVE -> {
                    if (pendingAction != null) {
                        lifecycleObserver!!.pendingAction = pendingAction
                        lifecycleObserver!!.showPendingAd(this)
                    }
                }

                PurchaseDialogDismissedEvent.ClickedButton.PURCHASE -> {
                    // Without a product, an info dialog tagged NETWORK_UNAVAILABLE_DIALOG is shown
                    // instead of the purchase flow.
                    if (product == null) {
                        dialogManager!!.showDialog(
                            InfoDialog.newInstance(
                                2131231187, getString(2131952251), getString(2131952242),
                                getString(2131952276), null, -1, false, true
                            ),
                            "NETWORK_UNAVAILABLE_DIALOG"
                        )
                    } else DialogManager.getInstance().showDialog(this, product.productId)
                }

                else -> {}
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (permissionHelper != null) {
            // Forwarded so the permission helper can react to returns from its own requests.
            permissionHelper!!.onActivityResult(this, requestCode)
        }
        // 999 is the request code deliverSelection uses to start the merge screen; when that
        // screen returns, the selection is cleared.
        if (requestCode == 999) {
            viewModel.selectedItems.value = ArrayList()
        }
        if (requestCode == 911) {
            // On this result code the shared AdState flag is cleared.
            AdState.isShowing = false
        }
    }

    override fun onPause() {
        super.onPause()
        // Premium users skip ads, so the managers are neither created nor paused.
        if (!User.isPremium()) {
            // Each ad manager singleton is created on demand before use, so pause never finds a
            // null instance.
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

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (permissionHelper != null) {
            permissionHelper!!.onRequestPermissionsResult(this, requestCode, grantResults)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The isFinishing and isDestroyed checks stop a dialog from being shown on a window that
        // is going away.
        if (progressRequested && !isFinishing && !isDestroyed) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK)
                progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                progressDialog!!.setMessage(getString(R.string.processing_please_wait))
                progressDialog!!.setCancelable(false)
            }
            progressDialog!!.show()
        }

        // Once permissionRequested is true, later resumes go to the else branch and post DENIED.
        if (!permissionRequested && permissionHelper!!.checkPermission(this)) {
            permissionRequested = true
            onPermissionGranted()
        } else {
            onPermissionDenied()
        }
        // Mirrors onPause: the same three singletons are created on demand and resumed with the
        // application context.
        if (!User.isPremium()) {
            if (AppOpenAdManager3.instance == null) {
                AppOpenAdManager3.instance = AppOpenAdManager3()
            }
            AppOpenAdManager3.instance!!.resume(applicationContext)

            if (AppOpenAdManager2.instance == null) {
                AppOpenAdManager2.instance = AppOpenAdManager2()
            }
            AppOpenAdManager2.instance!!.resume(applicationContext)

            if (AppOpenAdManager.instance == null) {
                AppOpenAdManager.instance = AppOpenAdManager()
            }
            AppOpenAdManager.instance!!.resumeLoading(applicationContext)
        }
    }

    override fun onStart() {
        super.onStart()
        AdManager.loadAd(this, false)
        // Registration here is undone in onStop, so the activity receives dismissal events only
        // while started.
        eventBus!!.register(this)
        lifecycleObserver!!.register(this, this)
    }

    override fun onStop() {
        super.onStop()
        eventBus!!.unregister(this)
        // A dialog is built here when none exists yet, so dismiss always has a non-null target.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK)
            progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog!!.setMessage(getString(R.string.processing_please_wait))
            progressDialog!!.setCancelable(false)
        }
        progressDialog!!.dismiss()
        // Removes the observer registered with lifecycleObserver.register in onStart.
        lifecycle.removeObserver(lifecycleObserver!!)
    }

    override fun getMediaType(): MediaType {
        // Limits the picker superclass to videos.
        return MediaType.VIDEO
    }

    companion object {
        const val DEFAULT_NONE = 0

        @JvmStatic
        fun deliverSelection(
            activity: MediaPickerActivity,
            selected: MutableList<MediaItem>,
        ) {
            // When adding to an existing merge, the list goes back as a Serializable extra
            // together with the rewarded flag, and the picker closes.
            if (activity.addMoreFile) {
                val result = Intent()
                result.putExtra("key_extra_file", selected as Serializable)
                result.putExtra("key_rewarded_for_multiple_file", activity.rewardedForMultipleFile)
                activity.setResult(Activity.RESULT_OK, result)
                activity.finish()
            } else {
                // For a new merge, only the rewarded flag travels in the intent; result code 999
                // triggers the selection reset in onActivityResult.
                val mergerIntent = Intent(activity, CalriVoScreenActivity::class.java)
                mergerIntent.putExtra("key_rewarded_for_multiple_file", activity.rewardedForMultipleFile)
                activity.startActivityForResult(mergerIntent, 999)
            }
        }

        @JvmStatic
        fun processSelectedUris(activity: MediaPickerActivity, uris: ArrayList<Uri>) {
            activity.nonVideoPaths = ArrayList()
            activity.videoFiles = ArrayList()
            // The multi-URI and single-URI branches both call gatherRequiredInfo on each URI; only
            // an empty list reaches the not-found toast.
            if (uris.size > 1) {
                for (selectedUri in uris) {
                    activity.gatherRequiredInfo(selectedUri)
                }
            } else if (uris.size == 1) {
                activity.gatherRequiredInfo(uris[0])
            } else {
                if (activity.uiHandler == null) {
                    activity.uiHandler = Handler(Looper.getMainLooper())
                }

                activity.uiHandler!!.post(object : Runnable {
                    override fun run() {
                        Toast.makeText(activity, R.string.err_file_not_found, Toast.LENGTH_SHORT)
                            .show()
                    }
                })
            }
            if (!activity.nonVideoPaths!!.isEmpty()) {
                val fileExtensions: MutableSet<String> = HashSet()
                for (path in activity.nonVideoPaths!!) {
                    // everything after the first dot counts as the extension
                    var afterDot = false
                    var extension = ""
                    for (i in 0 until path.length) {
                        if (afterDot) {
                            // Example: the name "a.b.txt" yields "b.txt".
                            extension += path[i].toString()
                        }
                        if (path[i] == '.') {
                            afterDot = true
                        }
                    }
                    // The set drops duplicate extensions, so picking several files of the same
                    // kind lists that kind once.
                    fileExtensions.add(extension)
                }


                if (activity.uiHandler == null) {
                    activity.uiHandler = Handler(Looper.getMainLooper())
                }
                activity.uiHandler!!.post(object : Runnable {
                    override fun run() {
                        val builder = StringBuilder()
                        for (ext in fileExtensions) {
                            builder.append("$ext,")
                        }
                        // The message joins "Selected.", each extension followed by a comma, and
                        // the not-supported string.
                        Toast.makeText(
                            activity, "Selected." + builder + activity.getString(R.string.err_file_not_supported),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                })
            }
            val videoCount = activity.videoFiles!!.size
            if (videoCount > 0) {
                Log.d("CHECKSSIZE", "processData: " + (activity.totalFileSize + videoCount) + " " + activity.getComponentHolder().getBilling().count + activity.viewModel.selectedItems.value!!.size)
                // The whole batch is checked at once, so it is added entirely or not at all.
                if (activity.canAddFiles(videoCount)) {
                    activity.addFiles(activity.videoFiles!!)
                } else {
                    activity.showBatchLimitDialog()
                    // This closure does not set rewardedForMultipleFile or clear pendingAction, so
                    // its addFiles call goes through canAddFiles again.
                    activity.pendingAction = Runnable {
                        activity.addFiles(activity.videoFiles!!)
                    }
                }
            }
        }

        @JvmStatic
        fun runFileTask(list: List<*>) {
            // Serializes the list to JSON with Gson and writes it to StoragePaths.mediaInfoPath
            // through a FileStore created with argument 2.
            val fileStore = FileStore(2)
            val mediaData = GsonBuilder().create().toJson(list)
            fileStore.writeFile(mediaData, StoragePaths.mediaInfoPath)
        }
    }
}
