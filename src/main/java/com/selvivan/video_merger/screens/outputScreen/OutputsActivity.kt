/*
 * Shows the app's output videos by embedding a media picker fragment filtered to one folder path,
 * and keeps the user's multi-selection in a LiveData list that the picker reads through
 * getMediaItems. A long press starts a toolbar action mode; selectItem, deselectItem, updateItems
 * and replaceItems edit the shared list, and ending the action mode resets it. Share sends the
 * selected URIs to a SEND_MULTIPLE chooser. Delete uses a MediaStore delete request on Android R
 * and later, a direct ContentResolver delete otherwise, and a RecoverableSecurityException prompt
 * on Q. For non-premium users, three app-open ad managers are paused and resumed with the
 * activity.
 */
package com.selvivan.video_merger.screens.outputScreen

import fragments.MediaPickerFragment
import permission.NotificationPermissionHelper
import adcontrol.AdManager
import helper.PermissionChecker
import app.listeners.FilePickerListener
import home.HomeListener
import events.AppEventBus
import ads.AdState
import ads.AppOpenAdManager
import ads.AppOpenAdManager2
import ads.AppOpenAdManager3
import app.output.listeners.OutputsBackClickListener
import app.output.listeners.OutputsFolderClickListener
import app.output.listeners.OutputsTabSelectListener
import app.output.listeners.OutputsUserObserver
import app.output.listeners.RecoverableActionHelper
import app.output.listeners.RemoveAdClickListener
import app.remoteconfig2.RemoteConfigManager
import android.app.RecoverableSecurityException
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brarazo.mediapicker.domain.enums.LayoutMode
import com.brarazo.mediapicker.domain.enums.MediaType
import com.brarazo.mediapicker.domain.enums.SelectionModeStatus
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder
import com.selvivan.video_merger.R
import com.selvivan.video_merger.constants.User
import editor.views.MediaPickerView
import mediapicker.model.DocumentFilter
import mediapicker.model.MediaItem
import base.BaseActivity
import access.MediaPermissions

class OutputsActivity : BaseActivity(), MediaPickerView, HomeListener {
    private lateinit var toolbar: Toolbar
    lateinit var bottomBar: LinearLayout
    lateinit var gridModeButton: Button
    lateinit var listModeButton: Button
    lateinit var containerLayout: ConstraintLayout
    private lateinit var removeAdButton: Button
    private lateinit var emptyMessageView: TextView
    private lateinit var progressOverlay: View

    /**
     * Current selection, exposed to the picker through getMediaItems. Every writer in this file
     * stores an ArrayList, and each editor casts the value back to ArrayList, mutates that same
     * object and sets it again so observers are notified; storing any other List type would make
     * those casts throw.
     */
    private val selectedItems: MutableLiveData<List<MediaItem>> = MutableLiveData()

    /**
     * Set in onCreateActionMode and cleared in onDestroyActionMode; calling finish() on it is how
     * share, delete and an emptied selection leave selection mode.
     */
    private var actionMode: ActionMode? = null

    /**
     * Created in onCreate; the safe calls make reloadItems and onRefresh do nothing if they run
     * before that.
     */
    private var permissionHelper: NotificationPermissionHelper? =
        null

    /**
     * True from a long press until the action mode is destroyed; it decides whether selectItem
     * adds to the selection or opens the video.
     */
    private var selectionMode: Boolean = false

    override fun isMultiSelect(): Boolean {
        return selectionMode
    }

    override fun getSortMode(): SortMode {
        return SortMode.BY_DATE_MODIFIED
    }

    override fun getMediaType(): MediaType {
        return MediaType.VIDEO
    }

    /**
     * Reloading goes through the permission helper rather than touching the list or fragment
     * directly.
     */
    override fun reloadItems() {
        permissionHelper?.requestIfNeeded(this)
    }

    override fun hasPermission(): Boolean {
        return false
    }

    override fun isLoading(): Boolean {
        return false
    }

    override fun getSortOrder(): SortOrder {
        return SortOrder.ASC
    }


    override fun onRefresh() {
        permissionHelper?.requestIfNeeded(this)
    }

    override fun getLayoutMode(): LayoutMode {
        return LayoutMode.GRID3x3
    }

    override fun selectItem(mediaItem: MediaItem) {
        if (selectionMode) {
            val newList: ArrayList<MediaItem> =
                selectedItems.getValue() as ArrayList<MediaItem>? ?: ArrayList()
            newList.add(mediaItem)
            selectedItems.setValue(newList)
        } else {
            // Single item selection
            if (AdManager.isLocked) {
                return
            }
            AdManager.suppressFor(1000)
            ads.AdManager.openWithType(this, Uri.parse(mediaItem.uri), "video/*")
        }
    }

    /**
     * Wraps the single item in a one-element list so the per-item menu reuses the same delete and
     * share paths as the multi-select action mode; unknown ids return false so the menu system can
     * handle them elsewhere.
     */
    override fun onMenuItemClicked(mediaItem: MediaItem, item: MenuItem): Boolean {
        val items: MutableList<MediaItem> = ArrayList<MediaItem>().apply {
            add(mediaItem)
        }
        return when (item.itemId) {
            R.id.delete -> {
                deleteItems(items)
                true
            }

            R.id.share -> {
                shareItems(items)
                true
            }

            R.id.play -> {
                if (AdManager.isLocked) {
                    return true
                }
                AdManager.suppressFor(1000)
                ads.AdManager.openWithType(this, Uri.parse(mediaItem.uri), "video/*")
                true
            }

            else -> false
        }
    }

    override fun hasItems(): Boolean {
        return false
    }

    override fun showPickerFragment() {
        showFragment(createPickerFragment())
    }

    /**
     * Shows the empty message as soon as one permission in MediaPermissions.permissions is
     * missing, and hides it only when all are granted. The fragment is added, not replaced, under
     * "fragment_tag", the tag select-all uses to find it again; any exception is printed and
     * swallowed.
     */
    fun showFragment(f: MediaPickerFragment) {
        try {
            var allGranted = true
            for (s in MediaPermissions.permissions) {
                if (!PermissionChecker.isGranted(this, s)) {
                    emptyMessageView.setVisibility(View.VISIBLE)
                    allGranted = false
                    break
                }
            }
            if (allGranted) {
                emptyMessageView.setVisibility(View.GONE)
            }
            val fm = supportFragmentManager

            val tx = fm.beginTransaction()

            tx.add(R.id.fragment_container, f, "fragment_tag")

            tx.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Passes a one-entry DocumentFilter list as a Serializable under "EXTRA_OPTIONS", limiting the
     * picker to that folder path.
     */
    fun createPickerFragment(): MediaPickerFragment {
        val b = Bundle()
        val filters = ArrayList<DocumentFilter?>()
        filters.add(DocumentFilter("Movies/CalriVoAndJoiner/CalriVo/"))
        b.putSerializable("EXTRA_OPTIONS", filters)
        val mediaPickerFragment = MediaPickerFragment()
        mediaPickerFragment.arguments = b
        return mediaPickerFragment
    }

    override fun getMediaItems(): LiveData<List<MediaItem>> {
        return selectedItems
    }

    /**
     * Used by select-all as a toggle. If the incoming list has the same size as the current
     * selection, it is removed. Otherwise the incoming items are removed and re-added, so each
     * appears once at the end. Example: selected [a], incoming [a,b,c]: sizes 1 and 3 differ, so
     * the list becomes [] and then [a,b,c]. A second select-all finds sizes 3 and 3, and
     * replaceItems empties the list, which ends the action mode. Matching relies on MediaItem
     * equality.
     */
    override fun updateItems(items: List<MediaItem>) {
        if (AdManager.isLocked) {
            return
        }
        AdManager.suppressFor(500)
        var newList: ArrayList<MediaItem> =
            selectedItems.getValue() as ArrayList<MediaItem>? ?: ArrayList<MediaItem>()
        if (newList.size == items.size) {
            replaceItems(items)
            return
        }
        newList.removeAll(items)
        newList.addAll(items)
        selectedItems.value = newList
    }

    /**
     * Removes the given items from the selection rather than substituting them, and finishes the
     * action mode once nothing is left.
     */
    override fun replaceItems(items: List<MediaItem>) {
        val newList: ArrayList<MediaItem> =
            (selectedItems.getValue() as ArrayList<MediaItem>?) ?: ArrayList<MediaItem>()
        newList.removeAll(items)
        selectedItems.value = newList
        if (newList.size == 0) {
            this.actionMode?.finish()
        }
    }

    override fun clearSelection() {}

    /**
     * Matches by MediaItem equality, while deselectItem matches by uri string; both must agree for
     * the UI to stay consistent.
     */
    override fun isSelected(item: MediaItem): Boolean = selectedItems.value?.contains(item) == true

    /**
     * A long press while already selecting returns false and changes nothing. Otherwise the flag
     * is set before selectItem runs, so the pressed item becomes the first selected item instead
     * of being opened.
     */
    override fun onItemLongClick(mediaItem: MediaItem): Boolean {
        if (selectionMode) {
            return false
        }
        selectionMode = true
        AppEventBus.getInstance().post(SelectionModeStatus.IN_SELECTION_MODE)
        toolbar.startActionMode(object : ActionMode.Callback {
            override fun onCreateActionMode(actionMode: ActionMode?, menu: Menu?): Boolean {
                // The created mode is stored here so later code can finish() it.
                actionMode!!.getMenuInflater().inflate(R.menu.output_menu, menu)
                this@OutputsActivity.actionMode = actionMode
                return true
            }

            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                return true
            }

            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem): Boolean {
                // This is the LiveData itself; its value is read when each button is clicked, so
                // the action uses the selection as it is at that moment.
                val currentItems = selectedItems
                when (item.itemId) {
                    R.id.delete -> {
                        deleteItems(currentItems.value)
                    }

                    // Finds the picker by the tag given in showFragment and passes its view
                    // model's selection to updateItems. A missing fragment or failed cast lands in
                    // the catch, which records the exception to Crashlytics and shows a toast only
                    // if the activity is still valid.
                    R.id.select_all -> {
                        try {
                            val f =
                                supportFragmentManager.findFragmentByTag("fragment_tag") as MediaPickerFragment?
                            val all =
                                f!!.viewModel.selection.getValue()

                            updateItems(all ?: emptyList())
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                            val message = getString(R.string.opps_something_went_wrong_toast_txt)
                            if (AdManager.isActivityValid(this@OutputsActivity)) {
                                Toast.makeText(this@OutputsActivity, message, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                    }

                    R.id.share -> {
                        shareItems(currentItems.value)
                    }
                }
                return true
            }

            // Runs both when the user closes the mode and when finish() is called from code. It
            // assigns a new empty list instead of clearing the old one, so a list already handed
            // to a pending delete dialog keeps its items.
            override fun onDestroyActionMode(mode: ActionMode?) {
                this@OutputsActivity.selectionMode = false
                AppEventBus.getInstance().post(SelectionModeStatus.NOT_SELECTION_MODE)
                this@OutputsActivity.selectedItems.value = ArrayList<MediaItem>()
                this@OutputsActivity.actionMode = null
            }
        })
        selectItem(mediaItem)
        return true
    }

    /**
     * Does nothing outside selection mode. Removes only the first entry whose uri matches. A null
     * mediaItem throws only when the list is non-empty, because the lambda runs once per element.
     */
    override fun deselectItem(mediaItem: MediaItem?) {
        if (selectionMode) {
            val newList: ArrayList<MediaItem> =
                (selectedItems.getValue() as ArrayList<MediaItem>?) ?: ArrayList<MediaItem>()
            val index = newList.indexOfFirst { it.uri.equals(mediaItem!!.uri) }
            if (index >= 0) {
                newList.removeAt(index)
            }
            selectedItems.value = newList
            if (newList.size == 0) {
                this.actionMode?.finish()
            }
        }
    }

    /**
     * A null list returns before finishing the action mode. A null uri throws inside the try and
     * is swallowed, so no chooser opens. The action mode is finished afterwards even when nothing
     * was shared, including when AdManager.isLocked skipped the chooser.
     */
    private fun shareItems(mediaItems: List<MediaItem>?) {
        if (mediaItems == null) {
            return
        }
        try {
            val uris: ArrayList<Uri> = ArrayList<Uri>()
            val size = mediaItems.size

            for (i in 0..<size) {
                uris.add(mediaItems.get(i).uri!!.toUri())
            }

            if (!AdManager.isLocked) {
                AdManager.suppressFor(1000)
                // The string literals are the standard SEND_MULTIPLE action and EXTRA_STREAM key;
                // the URI list goes in as a parcelable ArrayList.
                val intent =
                    Intent("android.intent.action.SEND_MULTIPLE")
                intent.setType("video/*")
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris)
                startActivity(Intent.createChooser(intent, "Share via"))
            }
        } catch (ignored: Exception) {
        }
        this.actionMode?.finish()
    }

    /**
     * Below Android R the app shows its own confirmation and deletes only on the positive button.
     * On R and later the system delete request asks the user instead. The action mode finishes
     * right away, before the dialog is answered; the captured list keeps its items because
     * onDestroyActionMode replaces the LiveData value rather than mutating it.
     */
    private fun deleteItems(mediaItems: List<MediaItem>?) {
        if (AdManager.isLocked) {
            return
        }
        AdManager.suppressFor(500)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            AdManager.showConfirmDialog(
                this,
                getString(R.string.fp_delete_confirmation_title),
                getString(R.string.fp_delete_confirmation_message),
                object : FilePickerListener {
                    override fun onPositive() {
                        this@OutputsActivity.performDelete(mediaItems)
                    }

                    override fun onNegative() {
                    }
                })
        } else {
            performDelete(mediaItems)
        }
        this.actionMode?.finish()
    }

    /**
     * A null or empty list does nothing. On R and later, MediaStore.createDeleteRequest launches
     * the system prompt with request code 120 and returns; the overlay is hidden right after
     * launch, not after the user answers, and onActivityResult handles the result.
     */
    private fun performDelete(mediaItems: List<MediaItem>?) {
        if (mediaItems == null) {
            return
        }

        val uris: ArrayList<Uri?> = ArrayList<Uri?>()
        for (i in mediaItems.indices) {
            uris.add(mediaItems.get(i).uri!!.toUri())
        }

        if (uris.isEmpty()) {
            return
        }

        val contentResolver = contentResolver
        try {
            setLoading(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val urisList = ArrayList<Uri?>()
                urisList.addAll(uris)
                val request = MediaStore.createDeleteRequest(contentResolver, urisList)
                try {
                    startIntentSenderForResult(request.intentSender, 120, null, 0, 0, 0, null)
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
                setLoading(false)
                return
            }
        } catch (e: Exception) {
            setLoading(false)
            Toast.makeText(this, getString(R.string.opps_something_went_wrong_toast_txt), Toast.LENGTH_SHORT).show()
            return
        }

        // Only Q reaches here through this check, since R and later already returned. The loop
        // stops at the first delete that throws. A RecoverableSecurityException launches its user
        // action with the same request code 120.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            try {
                try {
                    for (uri in uris) {
                        contentResolver.delete(uri!!, null, null)
                    }

                    // The same SortMode event is posted after deletes here, in the error path
                    // below, on the pre-Q path and in onActivityResult for code 120.
                    AppEventBus.getInstance().post(SortMode.BY_DATE_MODIFIED)
                } catch (e: RecoverableSecurityException) {
                    val recoverableSecurityException =
                        e

                    val userAction =
                        RecoverableActionHelper.userActionOf(
                            recoverableSecurityException
                        )

                    var intentSender = userAction.actionIntent
                        .intentSender

                    try {
                        this@OutputsActivity.startIntentSenderForResult(
                            intentSender,
                            120,
                            null,
                            0,
                            0,
                            0,
                            null,
                        )
                    } catch (ex: IntentSender.SendIntentException) {
                        ex.printStackTrace()
                    }
                }
                setLoading(false)
            } catch (e: Exception) {
                setLoading(false)
                Toast.makeText(this, getString(R.string.opps_something_went_wrong_toast_txt), Toast.LENGTH_SHORT).show()
                AppEventBus.getInstance().post(SortMode.BY_DATE_MODIFIED)
            }
        } else {
            // Below Q, a failed delete is swallowed and skips the remaining URIs, because the loop
            // sits inside the try.
            try {
                for (uri in uris) {
                    contentResolver.delete(uri!!, null, null)
                }
            } catch (e: Exception) {
            }
            try {
                setLoading(false)
                AppEventBus.getInstance().post(SortMode.BY_DATE_MODIFIED)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Needs progressOverlay bound in onCreate before it is called.
     */
    private fun setLoading(loading: Boolean) {
        progressOverlay.setVisibility(if (loading) View.VISIBLE else View.GONE)
    }

    /**
     * Every result is forwarded to the permission helper first. Code 120 posts the sort event
     * whatever the resultCode, so a cancelled delete prompt also posts it; code 911 only resets
     * AdState.isShowing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (permissionHelper != null) {
            permissionHelper!!.onActivityResult(this, requestCode)
        }

        // 120 is the request code used for delete requests
        if (requestCode == 120) {
            AppEventBus.getInstance().post(SortMode.BY_DATE_MODIFIED)
        }
        if (requestCode == 911) {
            AdState.isShowing = false
        }
    }

    /**
     * setContentView must run before the findViewById calls, and every lateinit view must be bound
     * here before methods such as setLoading, showFragment or onItemLongClick use it.
     * setSupportActionBar must come before getSupportActionBar returns a bar to configure.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseCrashlytics.getInstance().setCustomKey("CURRENT_ACTIVITY", "OutputsActivity")
        FirebaseCrashlytics.getInstance().setCustomKey("IS_SUBSCRIBED_USER", User.isPremium())
        setContentView(R.layout.activity_output)
        progressOverlay = findViewById<View>(R.id.progress_overlay)!!
        emptyMessageView = findViewById<TextView>(R.id.empty_outputs_message)!!
        containerLayout = findViewById<ConstraintLayout>(R.id.container_layout)!!
        removeAdButton = findViewById<Button>(R.id.remove_add_button)!!
        bottomBar = findViewById<LinearLayout>(R.id.bottom_bar)!!
        gridModeButton = findViewById<Button>(R.id.show_grid_mode_button)!!
        listModeButton = findViewById<Button>(R.id.show_list_mode_button)!!
        toolbar = findViewById<Toolbar>(R.id.toolbar)!!

        setSupportActionBar(toolbar)

        val actionBar: ActionBar? = getSupportActionBar()
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.your_output_screen_header))
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@OutputsActivity.onBackPressedDispatcher.onBackPressed()
            }
        })

        permissionHelper = NotificationPermissionHelper(
            this,
            "NEED_VIDEO_PERMISSION",
            "OutputsActivity"
        )
        // The listener is set before requestIfNeeded so any callback from the first request
        // reaches this activity.
        permissionHelper!!.listener = this
        permissionHelper!!.requestIfNeeded(this)
        val instance =
            RemoteConfigManager.getInstance()
        val remoteConfig =
            instance.remoteConfig
        // A missing remote config shows the remove-ad button; it is hidden only when the config
        // exists and the flag is false.
        if (remoteConfig == null || remoteConfig.getBoolean("can_show_remove_ad_button")) {
            removeAdButton.setVisibility(View.VISIBLE)
        } else {
            removeAdButton.setVisibility(View.GONE)
        }
        // The observer is tied to this activity's lifecycle, so it stops when the activity is
        // destroyed.
        User.state.observe(this, OutputsUserObserver(this))
        this.emptyMessageView.setOnClickListener(OutputsBackClickListener(this))
        this.removeAdButton.setOnClickListener(RemoveAdClickListener(this))
        this.gridModeButton.setOnClickListener(OutputsTabSelectListener(this))
        this.listModeButton.setOnClickListener(OutputsFolderClickListener(this))
        this.gridModeButton.setSelected(true)
        this.listModeButton.setSelected(false)
    }

    /**
     * Forwards the results so the helper can act on them.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: kotlin.Array<kotlin.String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (permissionHelper != null) {
            permissionHelper!!.onRequestPermissionsResult(
                this,
                requestCode,
                grantResults
            )
        }
    }

    override fun goBack() {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Only for non-premium users: each of the three ad manager singletons is created on first use
     * and then paused. onResume mirrors this with the application context, so neither callback
     * depends on the other having run first.
     */
    override fun onPause() {
        super.onPause()
        if (!User.isPremium()) {
            if (AppOpenAdManager3.instance == null) {
                AppOpenAdManager3.instance = AppOpenAdManager3()
            }
            AppOpenAdManager3.instance!!
                .pause()
            if (AppOpenAdManager2.Companion.instance == null) {
                AppOpenAdManager2.Companion.instance = AppOpenAdManager2()
            }
            AppOpenAdManager2.Companion.instance!!
                .pause()
            if (AppOpenAdManager.Companion.instance == null) {
                AppOpenAdManager.Companion.instance = AppOpenAdManager()
            }
            AppOpenAdManager.Companion.instance!!.pauseLoading()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!User.isPremium()) {
            if (AppOpenAdManager3.instance == null) {
                AppOpenAdManager3.instance = AppOpenAdManager3()
            }
            AppOpenAdManager3.instance!!.resume(
                applicationContext
            )
            if (AppOpenAdManager2.Companion.instance == null) {
                AppOpenAdManager2.Companion.instance = AppOpenAdManager2()
            }
            AppOpenAdManager2.Companion.instance!!.resume(
                applicationContext
            )
            if (AppOpenAdManager.Companion.instance == null) {
                AppOpenAdManager.Companion.instance = AppOpenAdManager()
            }
            AppOpenAdManager.Companion.instance!!.resumeLoading(
                applicationContext
            )
        }
    }

    /**
     * AdManager.onStart runs with false on every start of this activity.
     */
    override fun onStart() {
        super.onStart()
        AdManager.onStart(this, false)
    }

    companion object {
        const val NO_REQUEST_CODE: Int = 0
    }
}
