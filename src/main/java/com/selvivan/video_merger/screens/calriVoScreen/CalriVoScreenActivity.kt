/*
 * Hosts the video-merge editor screen: it builds the view holder and its controller, forwards
 * activity results and permission results to the controller, and ties the player, listeners and
 * ads to the activity lifecycle. The merge list is saved as JSON to StoragePaths.mediaInfoPath in
 * onPause and read back in onCreate, where the controller receives it as the file-load listener.
 * Editor settings go into the Bundle in onSaveInstanceState and are parsed back in onCreate.
 * Listeners registered in onStart are removed in onStop, and the app-open ad managers are paused
 * and resumed only for non-premium users.
 */
package com.selvivan.video_merger.screens.calriVoScreen

import app.calrivo.ui.ScrollRunnable
import app.calrivo.ui.RangeListener
import app.calrivo.ui.EditorViewHolder
import app.calrivo.ui.CalriVoController
import app.calrivo.ui.PlayerStateListener
import app.calrivo.ui.BackPressedCallback
import app.calrivo.ui.UserStateObserver

import ads.AppOpenAdManager2
import ads.AdLifecycleObserver
import ads.AdState
import ads.AppOpenAdManager
import ads.AppOpenAdManager3

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.view.GestureDetector
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.GsonBuilder
import com.selvivan.video_merger.R
import com.selvivan.video_merger.constants.AspectRatio
import com.selvivan.video_merger.constants.FileFormat
import com.selvivan.video_merger.constants.MergeType
import com.selvivan.video_merger.constants.Preset
import com.selvivan.video_merger.constants.Quality
import com.selvivan.video_merger.constants.Resolution
import com.selvivan.video_merger.constants.StoragePaths
import com.selvivan.video_merger.constants.User
import com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor.MediaInfo
import com.selvivan.video_merger.model.Item
import com.selvivan.video_merger.players.VideoPlayer
import com.selvivan.video_merger.screens.common.Event

import timeline.UnitConverter
import app.math.TimelineView
import scope.FragmentScope
import adapters.ItemListAdapter
import touch.ItemMoveCallback
import file.io.FileStore
import storage.JsonConverter
import app.merger.fileloader.MergerFileLoadCallback
import util.UriResolver
import preferences.PreferenceStore
import app.remoteconfig2.RemoteConfigManager
import helpers.AdManager
import base.BaseActivity

import java.io.File

/**
 * Screen activity that owns one CalriVoController and one EditorViewHolder; every lifecycle
 * callback reads them through the presenter field, so both must be assigned in onCreate before any
 * other callback runs.
 */
class CalriVoScreenActivity : BaseActivity() {
    /**
     * Controller for this screen, assigned in onCreate after the view holder is built, because its
     * constructor-time wiring reads binding right after creation.
     */
    lateinit var presenter: CalriVoController
    /**
     * View holder created in onCreate; the same instance is handed to the controller as
     * controller.binding and set as the content view.
     */
    lateinit var binding: EditorViewHolder

    /**
     * Handles four result paths by request code: 113 resolves a picked audio file to a filesystem
     * path, 105 appends picked media to the merge list, 23212 stores a chosen output folder, and
     * 911 clears the ad-showing flag. Every result is also passed to the notification helper. A
     * resultCode of -1 is Activity.RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        val controller: CalriVoController = presenter
        val activity: Context = controller.activity
        // onAudioPicked at the end of this block runs for any result with this code, including a
        // cancelled picker, so the controller can refresh even when no path was set.
        if (requestCode == 113) {
            if (intent != null && intent.data != null && resultCode == -1) {
                val data: Uri = intent.data!!
                // Resolve a file system path for the picked audio file
                var path: String?
                if (DocumentsContract.isDocumentUri(activity, data)) {
                    // Primary storage example: a document id of "primary:Music/a.mp3" splits into
                    // "primary" and "Music/a.mp3", which gives the path <external storage
                    // dir>/Music/a.mp3.
                    if ("com.android.externalstorage.documents" == data.authority) {
                        val split: Array<String> =
                            DocumentsContract.getDocumentId(data).split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val storageType: String = split[0]
                        val relativePath: String = "/" + split[1]
                        path = null
                        if ("primary".equals(storageType, ignoreCase = true)) {
                            path = Environment.getExternalStorageDirectory().toString() + relativePath
                        }
                        // If the primary candidate is missing or the volume is not primary, the
                        // same relative path is tried under SECONDARY_STORAGE, then
                        // EXTERNAL_STORAGE, and finally /storage/<type>, for example
                        // /storage/<type>/Music/a.mp3. The last candidate is kept even when it
                        // does not exist, and the exists check at the end of the method rejects
                        // it.
                        if (path == null || !File(path).exists()) {
                            path = System.getenv("SECONDARY_STORAGE") + relativePath
                            if (!File(path).exists()) {
                                path = System.getenv("EXTERNAL_STORAGE") + relativePath
                                if (!File(path).exists()) {
                                    path = "/storage/" + storageType + relativePath
                                    File(path).exists()
                                }
                            }
                        }
                        if (path === "") {
                            path = null
                        }
                    } else if ("com.android.providers.downloads.documents" == data.authority) {
                        // Try the display name under the public Download folder first
                        var cursor: Cursor? = null
                        var displayPath: String? = null
                        try {
                            // Asks the downloads provider for the display name only, so the
                            // guessed path is the public Download folder plus that name, for
                            // example <external storage dir>/Download/song.mp3.
                            cursor = activity.contentResolver.query(data, arrayOf("_display_name"), null, null, null)
                            if (cursor != null && cursor.moveToFirst()) {
                                val displayName: String? = cursor.getString(0)
                                displayPath = Environment.getExternalStorageDirectory().toString() + "/Download/" + displayName
                            }
                        } catch (th: Throwable) {
                            // The cursor is closed both when the query throws, before the
                            // exception is rethrown, and after a normal return, so it is closed
                            // once on each path.
                            if (cursor != null) {
                                cursor.close()
                            }
                            throw th
                        }
                        if (cursor != null) {
                            cursor.close()
                        }
                        if (!TextUtils.isEmpty(displayPath)) {
                            path = displayPath
                        } else {
                            val documentId: String = DocumentsContract.getDocumentId(data)
                            if (!TextUtils.isEmpty(documentId)) {
                                // A "raw:" document id already holds an absolute path, so the
                                // prefix is removed, for example "raw:/storage/x.mp3" becomes
                                // "/storage/x.mp3".
                                if (documentId.startsWith("raw:")) {
                                    path = documentId.replaceFirst("raw:", "")
                                } else {
                                    val contentUriPrefix: String = arrayOf(
                                        "content://downloads/public_downloads",
                                        "content://downloads/my_downloads"
                                    )[0]
                                    // A numeric id is appended to the public downloads URI and
                                    // looked up through UriResolver.getDataColumn. If the id is
                                    // not a number, toLong throws and the path falls back to the
                                    // URI path with any leading "/document/raw:" or "raw:"
                                    // removed.
                                    path = try {
                                        UriResolver.getDataColumn(
                                            activity,
                                            ContentUris.withAppendedId(Uri.parse(contentUriPrefix), documentId.toLong()),
                                            null,
                                            null
                                        )
                                    } catch (e: NumberFormatException) {
                                        data.path!!.replaceFirst("^/document/raw:".toRegex(), "").replaceFirst("^raw:".toRegex(), "")
                                    }
                                    // When the public downloads lookup yields nothing, the same id
                                    // is retried against the my_downloads URI.
                                    if (path == null) {
                                        path = UriResolver.getDataColumn(
                                            activity,
                                            ContentUris.withAppendedId(Uri.parse("content://downloads/my_downloads"), documentId.toLong()),
                                            null,
                                            null
                                        )
                                    }
                                }
                            } else {
                                path = null
                            }
                        }
                    } else if ("com.android.providers.media.documents" == data.authority) {
                        // Media document ids have the form "<type>:<id>", for example "audio:42",
                        // which queries the audio collection with _id=? and argument "42". A type
                        // other than image, video or audio passes a null content URI.
                        val split: Array<String> =
                            DocumentsContract.getDocumentId(data).split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val mediaType: String = split[0]
                        path = UriResolver.getDataColumn(
                            activity,
                            if ("image" == mediaType) MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            else if ("video" == mediaType) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            else if ("audio" == mediaType) MediaStore.Audio.Media.EXTERNAL_CONTENT_URI else null,
                            "_id=?",
                            arrayOf(split[1])
                        )
                    } else if ("com.google.android.apps.docs.storage" == data.authority
                        || "com.google.android.apps.docs.storage.legacy" == data.authority
                    ) {
                        path = UriResolver.getDriveFilePath(activity, data)
                    } else {
                        path = null
                    }
                } else if ("content".equals(data.scheme, ignoreCase = true)) {
                    // Plain content URIs: the photos provider uses its last path segment, the
                    // Drive providers go through getDriveFilePath, and any other authority is
                    // resolved through the data column.
                    path = if ("com.google.android.apps.photos.content" == data.authority) {
                        data.lastPathSegment
                    } else if ("com.google.android.apps.docs.storage" != data.authority
                        && "com.google.android.apps.docs.storage.legacy" != data.authority
                    ) {
                        UriResolver.getDataColumn(activity, data, null, null)
                    } else {
                        UriResolver.getDriveFilePath(activity, data)
                    }
                } else if ("file".equals(data.scheme, ignoreCase = true)) {
                    path = data.path
                } else {
                    path = null
                }
                // The path is accepted only when it names an existing file; otherwise the user
                // gets an alert built from two string resources, and the controller keeps its
                // previous external audio path.
                if (path != null && File(path).exists()) {
                    controller.externalAudioPath = path
                } else {
                    AdManager.showAlert(controller.activity, controller.getString(2131951857), controller.getString(2131951861), null)
                }
            }
            controller.onAudioPicked()
        }
        if (requestCode == 105 && resultCode == -1) {
            if (intent != null) {
                try {
                    @Suppress("UNCHECKED_CAST")
                    val pickedFiles = intent.extras!!.getSerializable("key_extra_file") as List<MediaInfo>?
                    Toast.makeText(activity, "File picked successfully ", Toast.LENGTH_SHORT).show()
                    // The reward flag is OR-ed in, so once a rewarded multi-file pick is recorded
                    // it stays true for the rest of the session.
                    controller.rewardedForMultipleFiles =
                        controller.rewardedForMultipleFiles or intent.extras!!.getBoolean("key_rewarded_for_multiple_file")
                    if (controller.mItems != null) {
                        for (mediaInfo in pickedFiles!!) {
                            controller.mItems.add(mediaInfo)
                        }
                        val viewHolder: EditorViewHolder = controller.binding
                        val items = controller.mItems
                        val itemListAdapter = viewHolder.presenter
                        // The adapter is pointed at the controller's list, which now includes the
                        // appended items, and fully refreshed so the new entries appear at the end
                        // of the timeline.
                        itemListAdapter.items = items
                        itemListAdapter.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    Toast.makeText(activity, "Something went wrong!!!", Toast.LENGTH_SHORT).show()
                }
            }
            // With more than two media, for example three clips, the merge type is forced to
            // SEQUENTIAL both in the controller field and through applyMergeType. This also
            // happens when the pick failed, as long as the count already exceeds two.
            if (controller.mediaCount > 2) {
                controller.mergeType = MergeType.SEQUENTIAL
                controller.applyMergeType(MergeType.SEQUENTIAL)
            }
        }
        if (requestCode == 23212 && resultCode == -1 && intent != null && intent.data != null) {
            val data2: Uri = intent.data!!
            // The URI permission is persisted so the saved folder URI stays usable after a
            // restart; its string form is stored under "custom_output_dir".
            activity.applicationContext.contentResolver.takePersistableUriPermission(data2, 3)
            PreferenceStore.put(activity, String::class.java, "custom_output_dir", data2.toString())
        }
        // The notification helper sees every result, whatever its request code, and decides for
        // itself whether it applies.
        val notificationPermissionHelper = controller.notificationHelper
        if (notificationPermissionHelper != null) {
            notificationPermissionHelper.onActivityResult(controller.activity, requestCode)
        }
        if (requestCode == 911) {
            AdState.isShowing = false
        }
    }

    /**
     * Builds the view holder and its adapter, creates the controller, restores saved settings,
     * loads the stored merge list, applies remote-config defaults, fills the quality and speed
     * choices, and sets the content view last.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val viewComponents = activityComponents().screenComponents()
        val layoutInflater = viewComponents.layoutInflater
        // Inside this apply block, unqualified names resolve to the EditorViewHolder first, so
        // presenter below means the holder's list adapter, not the activity's controller.
        binding = EditorViewHolder().apply {
            containerView = layoutInflater.inflate(
                R.layout.layout_home_activity, null as ViewGroup?, false
            )
            timeline = containerView.findViewById(R.id.recyclerViewVideos)
            sizeText = containerView.findViewById(R.id.tvOutputResolution)
            resolutionText = containerView.findViewById(R.id.txtResolution)
            formatText = containerView.findViewById(R.id.txtChange_format)
            frameRateText = containerView.findViewById(R.id.txtFrameRate)
            qualityText = containerView.findViewById(R.id.txtQuality)
            speedText = containerView.findViewById(R.id.txtSpeed)
            mergeText = containerView.findViewById(R.id.txtMerge)
            containerView.findViewById<TextView>(R.id.btnGridRefine)
            playerView = containerView.findViewById(R.id.player)
            playerCard = containerView.findViewById(R.id.ll_video_merge_info)
            cancelButton = containerView.findViewById(R.id.btnGridCancel)
            deleteButton = containerView.findViewById(R.id.btnGridDelete)
            buttonRow = containerView.findViewById(R.id.actionButtons)
            rootLayout = containerView.findViewById(R.id.root)
            removeAdButton = containerView.findViewById(R.id.btnRemoveAds)
            titleText = containerView.findViewById(R.id.title)
            homeButton = containerView.findViewById(R.id.btnHome)
            editAudioButton = containerView.findViewById(R.id.txtEditAudio)
            mergeTypeText = containerView.findViewById(R.id.txtMergeType)
            addMoreButton = containerView.findViewById(R.id.btnAddMore)
            playModeButton = containerView.findViewById(R.id.txtPlayMode)
            trimButton = containerView.findViewById(R.id.txtTrim)
            scrollView = containerView.findViewById(R.id.scrollView)
            placeholderView = containerView.findViewById(R.id.bannerHolder)
            dividerTop = containerView.findViewById(R.id.adDividerTop)
            dividerBottom = containerView.findViewById(R.id.adDividerBottom)
            startTimeText = containerView.findViewById(R.id.txtTrimStartTime)
            endTimeText = containerView.findViewById(R.id.txtTrimEndTime)
            infoText = containerView.findViewById(R.id.txtInfo)
            sizeLabel = containerView.findViewById(R.id.txtTrimSize)
            durationLabel = containerView.findViewById(R.id.txtTrimDuration)
            moveBackwardButton = containerView.findViewById(R.id.img_move_backward)
            pauseIcon = containerView.findViewById(R.id.img_pause)
            playIcon = containerView.findViewById(R.id.img_play)
            moveForwardButton = containerView.findViewById(R.id.img_move_forward)
            progressBar = containerView.findViewById(R.id.progressBarConvert)
            loadingBar = containerView.findViewById(R.id.pb_video_loading)
            // Each bound view sends its Event to the controller's listener when clicked, once
            // registerListener is called in onStart.
            bindEventClick(sizeText, Event.ON_SCALE_ITEM_CLICKED)
            bindEventClick(resolutionText, Event.ON_RESOLUTION_ITEM_CLICKED)
            bindEventClick(formatText, Event.ON_FORMAT_ITEM_CLICKED)
            bindEventClick(frameRateText, Event.ON_FRAME_RATE_ITEM_CLICKED)
            bindEventClick(qualityText, Event.ON_QUALITY_ITEM_CLICKED)
            bindEventClick(speedText, Event.ON_SPEED_ITEM_CLICKED)
            bindEventClick(mergeText, Event.ON_MERGE_ITEM_CLICKED)
            bindEventClick(cancelButton, Event.GRID_SELECTION_CANCEL)
            bindEventClick(deleteButton, Event.GRID_SELECTED_ITEM_DELETE)
            bindEventClick(homeButton, Event.HOME_UO_BUTTON_CLICKED)
            bindEventClick(editAudioButton, Event.EDIT_AUDIO_CLICKED)
            bindEventClick(mergeTypeText, Event.MERGE_TYPE_CLICKED)
            bindEventClick(addMoreButton, Event.ADD_MORE_FILES_MERGE_SCREEN)
            bindEventClick(playModeButton, Event.CHANGE_PLAY_MODE)
            bindEventClick(trimButton, Event.TRIM_VIDEO)
            bindEventClick(startTimeText, Event.PICK_START_TIME)
            bindEventClick(endTimeText, Event.PICK_END_TIME)
            bindEventClick(playIcon, Event.ON_VIDEO_PLAY_CLICKED)
            bindEventClick(pauseIcon, Event.ON_VIDEO_PAUSE_CLICKED)
            bindEventClick(moveBackwardButton, Event.ON_VIDEO_MOVE_BACKWARD_CLICKED)
            bindEventClick(moveForwardButton, Event.ON_VIDEO_MOVE_FORWARD_CLICKED)
            bindEventClick(removeAdButton, Event.REMOVE_AD_BUTTON_CLICKED)
            val adapter = ItemListAdapter()
            adapter.items = ArrayList()
            adapter.selectedPosition = 0
            adapter.holder = this
            adapter.components = viewComponents
            // Sets the holder's adapter field, which onActivityResult later reads as
            // viewHolder.presenter when it refreshes the list.
            presenter = adapter
            // Orientation 0 is horizontal, so the clips scroll sideways in a single row.
            timeline.setLayoutManager(
                LinearLayoutManager(
                    containerView.getContext(), 0, false
                )
            )
            timeline.setAdapter(this.presenter)
            // Attach drag-to-reorder support to the video list
            val touchHelper = ItemTouchHelper(
                ItemMoveCallback(
                    this.presenter
                )
            )
            touchHelper.attachToRecyclerView(this.timeline)
            // Runs ScrollRunnable once on the scroll view after a 1000 ms delay.
            scrollView.postDelayed(ScrollRunnable(this, true), 1000)
            val trimSliderContainer: ViewGroup = containerView.findViewById<FrameLayout>(R.id.ll_timeline_container)!!
            val sliderContext = containerView.getContext()
            // The trim slider is created in code and replaces any content of the timeline
            // container; RangeListener forwards its range changes through this holder.
            rangeSlider = TimelineView(sliderContext)
            rangeSlider.setMinProgressDiff(0.1f)
            rangeSlider.setTimelineHeight(UnitConverter.scaleCeil(50.0f))
            trimSliderContainer.removeAllViews()
            trimSliderContainer.addView(rangeSlider)
            rangeSlider.setClipToOutline(true)
            rangeSlider.setDelegate(RangeListener(this))
        }
        val activityComponents = activityComponents()
        val activity = this
        // The fragment scope is created lazily and stored on the shared activity components, so
        // later lookups reuse the same instance.
        if (activityComponents.fragmentScope == null) {
            activityComponents.fragmentScope = FragmentScope().apply { this.activity = activity }
        }
        val fragmentScope: FragmentScope = activityComponents.fragmentScope!!
        presenter = CalriVoController(
            activity, fragmentScope, VideoPlayer(
                activity
            )
        )
        presenter.binding = binding
        // The ExoPlayer must be attached to the player view before the next lines, because
        // getPlayer()!! depends on it being set.
        presenter.binding.playerView.setPlayer(presenter.player.exoPlayer)
        presenter.refreshAudioStreamSelection(false)
        presenter.binding.setMergeType(presenter.mergeType)
        presenter.binding.playerView.getPlayer()!!.addListener(PlayerStateListener(presenter))
        val activity2 = presenter.activity
        FirebaseCrashlytics.getInstance().log("CalriVoScreen: onCreate")
        // A non-null bundle means the activity is being recreated. initialSetupDone is set to true
        // so the remote-config default below does not overwrite the restored resolution and ratio.
        if (bundle != null) {
            // Restore state saved in onSaveInstanceState
            presenter.initialSetupDone = true
            presenter.selectedInfo = null
            presenter.selectedIndex = bundle.getInt("currentSelectedIndex")
            presenter.rewardedForMultipleFiles = bundle.getBoolean("rewardedForPickFile")
            presenter.rewardedForOptions = bundle.getBoolean("rewardedForOptions")
            // Each valueOf parses the string written by onSaveInstanceState; a missing key would
            // make the !! throw.
            presenter.aspectRatio = AspectRatio.valueOf(bundle.getString("selectedRatio")!!)
            presenter.resolution = Resolution.valueOf(bundle.getString("selectedResolution")!!)
            presenter.fileFormat = FileFormat.valueOf(bundle.getString("selectedFormat")!!)
            presenter.quality = Quality.valueOf(bundle.getString("selectedQuality")!!)
            presenter.preset = Preset.valueOf(bundle.getString("selectedPreset")!!)
            presenter.mergeType = MergeType.valueOf(bundle.getString("selectedMergeType")!!)
            presenter.externalAudioPath = bundle.getString("externalAudioPath")
            presenter.frameRate = bundle.getString("selectedFrameRate")
            // onSaveInstanceState writes a null audio path as the text "null", so that text is
            // turned back into null here.
            if ("null".equals(presenter.externalAudioPath, ignoreCase = true)) {
                presenter.externalAudioPath = null
            }
            presenter.binding.setMergeType(presenter.mergeType)
        }
        val factory = presenter.factory
        // The file store and JSON converter are created lazily on the controller's factory and
        // shared with onPause, which writes through the same instances.
        if (factory.fileStore == null) {
            factory.fileStore = FileStore(2)
        }
        val repository: FileStore = factory.fileStore
        if (factory.jsonConverter == null) {
            val converter = JsonConverter()
            converter.builder = GsonBuilder()
            factory.jsonConverter = converter
        }
        val jsonConverter: JsonConverter = factory.jsonConverter
        // The callback is registered on the repository before readFile so the controller, as
        // listener, receives the stored list when the read completes.
        val fileLoadCallback = MergerFileLoadCallback()
        fileLoadCallback.repository = repository
        fileLoadCallback.gson = jsonConverter
        fileLoadCallback.listener = presenter
        repository.listeners.add(fileLoadCallback)
        repository.readFile(StoragePaths.mediaInfoPath)
        // Original resolution and ratio become the defaults only when the controller allows
        // original size, remote config is missing or enables
        // "video_merger_default_ratio_resolution_is_original", and the state was not restored from
        // a bundle.
        if (presenter.canUseOriginalSize()) {
            val remoteConfig: FirebaseRemoteConfig? = RemoteConfigManager.getInstance().remoteConfig
            if ((remoteConfig == null || remoteConfig.getBoolean("video_merger_default_ratio_resolution_is_original")) && !presenter.initialSetupDone) {
                presenter.resolution = Resolution.RES_ORIGINAL
                presenter.aspectRatio = AspectRatio.RATIO_ORIGINAL
            }
        }
        // The output size is recomputed after all settings above are final, so the displayed size
        // matches the restored or defaulted values.
        presenter.updateOutputSize()
        val adButtonConfig: FirebaseRemoteConfig? = RemoteConfigManager.getInstance().remoteConfig
        // The remove-ads button is shown when remote config is missing or
        // "can_show_remove_ad_button" is true, and hidden otherwise.
        presenter.binding.removeAdButton.setVisibility(
            if (adButtonConfig == null || adButtonConfig.getBoolean("can_show_remove_ad_button")) View.VISIBLE else View.GONE
        )
        User.state.observe(activity2, UserStateObserver(presenter))
        presenter.binding.titleText.setVisibility(View.GONE)
        // The quality and speed lists are built after the restore step, so the selected flag in
        // each Item, an identity check against the current value, marks the restored choice.
        presenter.qualityItems = ArrayList()
        presenter.qualityItems.add(
            Item(
                "Normal",
                null,
                Quality.NORMAL.value,
                presenter.quality === Quality.NORMAL,
                true
            )
        )
        presenter.qualityItems.add(
            Item(
                "Medium",
                null,
                Quality.MEDIUM.value,
                presenter.quality === Quality.MEDIUM,
                true
            )
        )
        presenter.qualityItems.add(
            Item(
                "High",
                null,
                Quality.HIGH.value,
                presenter.quality === Quality.HIGH,
                false
            )
        )
        presenter.qualityItems
            .add(Item("Best", null, Quality.BEST.value, presenter.quality === Quality.BEST, true))
        presenter.speedItems = ArrayList()
        presenter.speedItems.add(
            Item(
                "Normal",
                null,
                Preset.VERYFAST.preset,
                presenter.preset === Preset.VERYFAST,
                false
            )
        )
        presenter.speedItems.add(
            Item(
                "Fast",
                null,
                Preset.ULTRAFAST.preset,
                presenter.preset === Preset.ULTRAFAST,
                true
            )
        )
        // Frame-rate choices are filled by the controller itself, unlike the quality and speed
        // lists built inline above.
        presenter.populateFrameRatesWithAutoNA()
        presenter.premiumPurchaseHandler = AdLifecycleObserver()
        // Back presses are routed to the controller through BackPressedCallback for as long as
        // this activity's lifecycle is active.
        activity2.onBackPressedDispatcher.addCallback(activity2, BackPressedCallback(presenter))
        setContentView(binding.containerView)
    }

    /**
     * Releases the trim slider and then stops and releases the player; any exception during stop
     * or release is caught so the rest of the teardown is not interrupted.
     */
    override fun onDestroy() {
        super.onDestroy()
        val controller: CalriVoController = presenter
        FirebaseCrashlytics.getInstance().log("CalriVoScreen: onDestroy :: " + (if (controller.mItems == null) "is-null" else "not-null") + " | " + controller.mediaCount)
        controller.binding.rangeSlider.release()
        val videoPlayer: VideoPlayer? = controller.player
        if (videoPlayer != null) {
            try {
                val exoPlayer = videoPlayer.exoPlayer
                exoPlayer.stop()
                videoPlayer.release()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Pauses the GL surface and the player, saves the current merge list as JSON to the same path
     * onCreate reads, and then pauses app-open ads for non-premium users.
     */
    override fun onPause() {
        super.onPause()
        val controller: CalriVoController = presenter
        FirebaseCrashlytics.getInstance().log("CalriVoScreen: onPause :: " + (if (controller.mItems == null) "is-null" else "not-null") + " | " + controller.mediaCount)
        val surfaceView = controller.binding.playerView.getVideoSurfaceView()
        // GLSurfaceView needs onPause and onResume calls that match the activity's own, so both
        // callbacks check for it.
        if (surfaceView is GLSurfaceView) {
            surfaceView.onPause()
        }
        controller.player.pause()
        val factory = controller.factory
        if (factory.fileStore == null) {
            factory.fileStore = FileStore(2)
        }
        val repository: FileStore = factory.fileStore
        if (factory.jsonConverter == null) {
            val converter = JsonConverter()
            converter.builder = GsonBuilder()
            factory.jsonConverter = converter
        }
        val jsonConverter: JsonConverter = factory.jsonConverter
        val items = controller.mItems
        // A fresh Gson is created from the shared builder on each save, and the result overwrites
        // the previous file at mediaInfoPath.
        repository.writeFile(jsonConverter.builder.create().toJson(items), StoragePaths.mediaInfoPath)
        // Premium users return here, so the ad managers below are neither created nor paused for
        // them.
        if (User.isPremium()) return
        // Each ad manager singleton is created on first use, so pausing works even if nothing has
        // created it yet.
        if (AppOpenAdManager3.instance == null) {
            AppOpenAdManager3.instance = AppOpenAdManager3()
        }
        val openAdManager3: AppOpenAdManager3 = AppOpenAdManager3.instance!!
        openAdManager3.pause()
        if (AppOpenAdManager2.instance == null) {
            AppOpenAdManager2.instance = AppOpenAdManager2()
        }
        val openAdManager2: AppOpenAdManager2 = AppOpenAdManager2.instance!!
        openAdManager2.pause()
        if (AppOpenAdManager.instance == null) {
            AppOpenAdManager.instance = AppOpenAdManager()
        }
        val openAdManager: AppOpenAdManager = AppOpenAdManager.instance!!
        openAdManager.pauseLoading()
    }

    /**
     * Permission results are forwarded only to the notification helper, and only when the
     * controller has one.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val controller: CalriVoController = presenter
        val notificationPermissionHelper = controller.notificationHelper
        if (notificationPermissionHelper != null) {
            notificationPermissionHelper.onRequestPermissionsResult(controller.activity, requestCode, grantResults)
        }
    }

    /**
     * Resumes the GL surface and then, for non-premium users only, resumes the three app-open ad
     * managers, mirroring onPause.
     */
    override fun onResume() {
        super.onResume()
        val controller: CalriVoController = presenter
        val activity: Context = controller.activity
        FirebaseCrashlytics.getInstance().log("CalriVoScreen: onResume :: " + (if (controller.mItems == null) "is-null" else "not-null") + " | " + controller.mediaCount)
        val surfaceView = controller.binding.playerView.getVideoSurfaceView()
        if (surfaceView is GLSurfaceView) {
            surfaceView.onResume()
        }
        if (User.isPremium()) return
        if (AppOpenAdManager3.instance == null) {
            AppOpenAdManager3.instance = AppOpenAdManager3()
        }
        val openAdManager3: AppOpenAdManager3 = AppOpenAdManager3.instance!!
        openAdManager3.resume(activity.applicationContext)
        if (AppOpenAdManager2.instance == null) {
            AppOpenAdManager2.instance = AppOpenAdManager2()
        }
        val openAdManager2: AppOpenAdManager2 = AppOpenAdManager2.instance!!
        openAdManager2.resume(activity.applicationContext)
        if (AppOpenAdManager.instance == null) {
            AppOpenAdManager.instance = AppOpenAdManager()
        }
        val openAdManager: AppOpenAdManager = AppOpenAdManager.instance!!
        openAdManager.resumeLoading(activity.applicationContext)
    }

    /**
     * Saves the editor settings as strings and primitives. A null field is saved as a default
     * instead, for example frame rate "29", ratio 16:9, resolution 720, MP4, HIGH quality,
     * VERYFAST preset and SEQUENTIAL merge, so onCreate's valueOf calls always receive a value.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        val controller: CalriVoController = presenter
        bundle.putInt("currentSelectedIndex", controller.selectedIndex)
        bundle.putBoolean("rewardedForPickFile", controller.rewardedForMultipleFiles)
        bundle.putBoolean("rewardedForOptions", controller.rewardedForOptions)
        bundle.putString("selectedFrameRate", if (controller.frameRate == null) "29" else controller.frameRate)
        bundle.putString("selectedRatio", (if (controller.aspectRatio == null) AspectRatio.RATIO_16_9 else controller.aspectRatio).toString())
        bundle.putString("selectedResolution", (if (controller.resolution == null) Resolution.RES_720 else controller.resolution).toString())
        bundle.putString("selectedFormat", (if (controller.fileFormat == null) FileFormat.MP4 else controller.fileFormat).toString())
        bundle.putString("selectedQuality", (if (controller.quality == null) Quality.HIGH else controller.quality).toString())
        bundle.putString("selectedPreset", (if (controller.preset == null) Preset.VERYFAST else controller.preset).toString())
        bundle.putString("selectedMergeType", (if (controller.mergeType == null) MergeType.SEQUENTIAL else controller.mergeType).toString())
        bundle.putString("externalAudioPath", if (controller.externalAudioPath == null) "null" else controller.externalAudioPath)
    }

    /**
     * Registers the controller as a listener on the view holder, the player and the event bus, and
     * attaches the premium purchase handler. onStop undoes each of these, so the two must stay
     * paired.
     */
    override fun onStart() {
        super.onStart()
        val controller: CalriVoController = presenter
        val activity = controller.activity
        // The ad helper is prepared on every start with a false flag, before the listeners are
        // registered.
        AdManager.prepare(activity, false)
        FirebaseCrashlytics.getInstance().log("CalriVoScreen: onStart :: " + (if (controller.mItems == null) "is-null" else "not-null") + " | " + controller.mediaCount)
        controller.binding.registerListener(controller)
        controller.player.listeners.add(controller)
        controller.eventBus.register(controller)
        val premiumPurchaseHandler: AdLifecycleObserver = controller.premiumPurchaseHandler
        premiumPurchaseHandler.attach(activity, activity)
    }

    /**
     * Removes the controller from the view holder, the player and the event bus, and removes the
     * purchase handler from the activity lifecycle, undoing what onStart registered so no events
     * arrive while the screen is stopped.
     */
    override fun onStop() {
        super.onStop()
        val controller: CalriVoController = presenter
        FirebaseCrashlytics.getInstance().log("CalriVoScreen: onStop :: " + (if (controller.mItems == null) "is-null" else "not-null") + " | " + controller.mediaCount)
        controller.binding.unregisterListener(controller)
        controller.player.unregisterListener(controller)
        controller.eventBus.unregister(controller)
        val premiumPurchaseHandler: AdLifecycleObserver = controller.premiumPurchaseHandler
        val lifecycleOwner = controller.activity
        lifecycleOwner.lifecycle.removeObserver(premiumPurchaseHandler)
    }
}
