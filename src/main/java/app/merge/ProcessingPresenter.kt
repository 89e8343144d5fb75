/*
 * Drives the merge progress screen by binding to MergerService as a ServiceConnection and reacting
 * to its progress, success and failure callbacks. UI work is posted to mainHandler or uiHandler as
 * runnables that update the MergeScreenView. On connection the presenter either adopts the running
 * job, restarts an idle job through retryMerge, or waits for the model loader to call
 * onModelLoaded. A persisted "process_retry_count" decides whether a stopped job is retried
 * silently, offered through a dialog, or reported as failed. The lateinit activity, binding,
 * handlers, viewHolder and dialogManager must be assigned before any callback runs.
 */
package app.merge

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity

import com.google.firebase.analytics.FirebaseAnalytics
import com.selvivan.video_merger.constants.User
import com.selvivan.video_merger.dialogs.infoDialog.InfoDialog
import com.selvivan.video_merger.dialogs.infoDialog.InfoDialogDismissedEvent
import com.selvivan.video_merger.mergerModule.model.MergeJob
import com.selvivan.video_merger.mergerModule.service.MergerService
import com.selvivan.video_merger.processorFactory.ProcessStatus
import com.selvivan.video_merger.screens.feedbackScreen.FeedbackScreenActivity
import com.selvivan.video_merger.screens.homeScreen.HomeScreenActivity

import ads.AdManager
import ads.AdState
import app.lifecycle.AppComponents
import app.push.SocketUtils
import app.remoteconfig2.RemoteConfigManager
import app.merger.fileloader.MergerModelLoadCallback
import bundles.BundleUtils
import helper.ActivityCallbackHelper
import helper.DialogFragmentHelper
import app.merger.MergeProcessCallback
import holders.ScreenHolder
import mediapicker.model.VideoModel
import merger.MergeListener
import storage.FileCheckTask
import preferences.PreferenceStore
import preferences.PreferenceStore as PreferenceStore2
import tasks.ShowSuccessTask

import java.io.File
import java.text.DecimalFormat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class
ProcessingPresenter : MergeResultListener, ServiceConnection, MergeListener,
    MergerModelLoadCallback.MergerModelListener {
  lateinit var activity: FragmentActivity
  lateinit var binding: MergeScreenView
  var dialogListener: ActivityCallbackHelper? = null
  // Set by the first onStop so that repeated stop taps do nothing.
  var cancelRequested: Boolean = false
  // Set by retryMerge; onServiceConnected checks it so that a later connection does not start a
  // second retry.
  var retryRequested: Boolean = false
  @JvmField var stopRequested: Boolean = false
  var retryInProgress = false
  var retryDialogShown = false
  // Lets only the first progress update start the review and ad flow.
  var progressStarted: Boolean = false
  var statsTracker: PreferenceStore? = null
  var eventBus: EventBus? = null
  var serviceHelper: AppComponents? = null
  @JvmField var mergerService: MergerService? = null
  // When true, the first progress update skips the review flow and onServiceConnected will not
  // restart an idle job.
  var processCanceled: Boolean = false
  var adRequested: Boolean = false
  // True from showInAppReview until HideAdTask runs, so AppInitRunnable is posted at most once per
  // pause.
  var adShown: Boolean = false
  lateinit var mainHandler: Handler
  lateinit var viewHolder: ScreenHolder
  lateinit var uiHandler: Handler
  lateinit var dialogManager: DialogFragmentHelper
  @JvmField var mergeModel: MergeJob? = null
  // Set once the remove-ad dialog is actually displayed; showInAppReview is skipped while it is
  // true.
  var dialogShown = false
  var mergedVideoInfo: VideoModel? = null
  var dataReady = false
  @JvmField var reviewHelper: SocketUtils? = null

  override fun requestStop() {
    stopRequested = true
  }

  /**
   * Start home and finish current activity
   */
  override fun onDone() {
    // show_full_ad is the inverse of the remote "show_inapp_review" flag, and a missing config
    // counts as false, so the extra becomes true.
    activity.startActivity(
        Intent(
            activity, HomeScreenActivity::class.java
        ).putExtra(
            "show_full_ad",
            !(RemoteConfigManager.instance.remoteConfig?.getBoolean(
                "show_inapp_review"
            ) ?: false))
    )
    activity.setResult(Activity.RESULT_CANCELED)
    // The result is set before finishAffinity, which finishes this activity together with those
    // below it in the task.
    activity.finishAffinity()
  }


  override fun showSuccess() {
    mainHandler.post(ShowSuccessTask(this, 1))
  }

  override fun onRemoveAd() {
    AdManager.startCooldown(500L)
    // The click is logged only when an ad is ready, but showAd is called either way.
    if (AdManager.isAdReady(activity)) {
      val bundle = Bundle()
      bundle.putString("impression", "ProcessingScreen")
      FirebaseAnalytics.getInstance(activity)
          .logEvent("remove_add_button_click_count", bundle)
    }
    AdManager.showAd(activity)
  }

  override fun onModelFailed() {
    Log.d("ProcessingScreen", "infoRetrievingFailed: ")
    showMessage(getStringRes(2131952006), false)
  }

  override fun onShare() {
    // The "external" path marks output that is reached through the content Uri in mergedVideoInfo
    // rather than a file, and a toast is shown while that info is still null.
    if ("external" == mergeModel!!.outputFilePath) {
      val videoInfo = mergedVideoInfo
      if (videoInfo == null) {
        Toast.makeText(
            activity, getStringRes(2131952418), Toast.LENGTH_SHORT
        ).show()
        return
      }
      AdManager.openFile(activity, Uri.parse(videoInfo.uri))
      return
    }
    val path = mergeModel!!.outputFilePath
    // getUriForFile throws when the file lies outside the provider's paths, and a null path throws
    // at path!!; both cases fall back to AdManager.getUriFromPath.
    val uri: Uri = try {
      FileProvider.getUriForFile(activity, activity.packageName + ".provider", File(path!!))
    } catch (e: Exception) {
      AdManager.getUriFromPath(activity, path)
    }
    AdManager.openFile(activity, uri)
  }

  override fun onModelLoaded(mergeJob: MergeJob?) {
    mergeModel = mergeJob
    if (mergeModel == null) {
      onModelFailed()
    } else if (mergeModel!!.processStatus == ProcessStatus.SUCCESS) {
      showSuccess()
    } else if (mergeModel!!.processStatus == ProcessStatus.FAILED) {
      showMessage(mergeModel!!.outputMessage, false)
    } else {
      // The count defaults to 0 and is raised by each retryMerge call.
      val retryCount = PreferenceStore2.getWithDefault(
          activity, Int::class.javaObjectType, "process_retry_count", 0
      )!!
      // A retry is considered only when the service is bound and idle and fewer than 3 retries are
      // stored. For example, count 0 retries silently (retryMerge stores 1), counts 1 and 2 show
      // the retry dialog, and count 3 only shows the failure message.
      if (mergerService != null && !mergerService!!.isRunning && retryCount < 3) {
        if (retryCount == 0) {
          retryMerge()
        } else {
          showMessage(activity.getString(2131952155), false)
          // Cleared again by retryMerge, so the dialog appears at most once per attempt.
          if (!retryDialogShown) {
            retryDialogShown = true
            val stringBuilder = StringBuilder()
            if (AdManager.shouldShowRemoveAd(activity)) {
              stringBuilder.append(getStringRes(2131951701))
            }

            // The notifications hint is numbered "2." after the remove-ad line or "1." when it
            // stands alone, and the header at 207 is prefixed only if some hint was added.
            if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
              if (stringBuilder.isNotEmpty()) {
                stringBuilder.append("\n2. ")
              } else {
                stringBuilder.append("\n1. ")
              }
              stringBuilder.append(getStringRes(2131952162))
            }

            if (stringBuilder.isNotEmpty()) {
              stringBuilder.insert(0, getStringRes(2131952456))
            }
            // The tag is what onEvent matches to start a retry when the positive button is
            // pressed.
            dialogManager.showDialog(

                InfoDialog.newInstance(
                    -1,
                    getStringRes(2131952147),
                    stringBuilder.toString(),
                    getStringRes(2131952374),
                    getStringRes(2131951740),
                    1,
                    true,
                    false
                ), "DIALOG_RETRY_THE_FAIL_PROCESS"
            )
            val bundle = Bundle()
            bundle.putString("impression", "show_retry_dialog_v109")
            FirebaseAnalytics.getInstance(activity)
                .logEvent("retry_process_stats_analytics_event", bundle)
          }
        }
      } else {
        showMessage(activity.getString(2131952155), false)
      }
    }
  }

  override fun onPlay() {
    val activity = activity
    val path: String
    val file: File
    try {
      if ("external" == mergeModel!!.outputFilePath) {
        val videoInfo = mergedVideoInfo
        if (videoInfo == null) {
          Toast.makeText(activity, getStringRes(2131952418), Toast.LENGTH_SHORT).show()
          return
        }
        AdManager.openWithType(activity, Uri.parse(videoInfo.uri), "video/*")
        return
      }
      // A null output path returns without any message.
      path = mergeModel!!.outputFilePath ?: return
      file = File(path)
    } catch (e: Exception) {
      Toast.makeText(activity, getStringRes(2131952418), Toast.LENGTH_SHORT).show()
      return
    }
    val uri: Uri = try {
      FileProvider.getUriForFile(activity, activity.packageName + ".provider", file)
    } catch (e: Exception) {
      // If the fallback Uri also fails, playback ends silently.
      try {
        AdManager.getUriFromPath(activity, path)
      } catch (fallbackError: Exception) {
        return
      }
    }
    try {
      val fileExtension = MimeTypeMap.getFileExtensionFromUrl(path)
      val mimeType = if (fileExtension != null) {
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
      } else {
        null
      }
      AdManager.openWithType(activity, uri, mimeType ?: "video/*")
    } catch (ignored: Exception) {
      Toast.makeText(activity, getStringRes(2131952418), Toast.LENGTH_SHORT).show()
    }
  }

  override fun onDismiss() {
    // When this is the only activity in its task, home is started first so that finishing does not
    // leave the task empty.
    if (activity.isTaskRoot) {
      activity.startActivity(Intent(activity, HomeScreenActivity::class.java))
    }
    activity.finish()
  }

  override fun onReportIssue() {
    val alertDialogBuilder = AlertDialog.Builder(
        activity
    ).setTitle(getStringRes(2131952363))
        .setMessage(getStringRes(2131952365))
        .setPositiveButton(
            getStringRes(2131952276), DialogCancelClickListener(this)
        ).setNegativeButton(getStringRes(2131951740), null)
    // Showing a dialog on an activity that is already finishing can fail, so it is skipped.
    if (!activity.isFinishing) {
      alertDialogBuilder.show()
    }
  }

  override fun onProgressUpdate(percent: Double, peak: Long) {
    // Runs once per presenter. It resets AdState.lastShownTime to -1 and starts the review and ad
    // flow unless the process was canceled.
    if (!processCanceled && !progressStarted) {
      progressStarted = true
      AdState.lastShownTime = -1L
      showInAppReview()
    }
    // The preference is read on the calling thread for every update, while the view changes go
    // through uiHandler.
    val retryWithDefault = PreferenceStore2.getWithDefault(
        activity, Boolean::class.javaObjectType, "retry_with_default_instead_of_fast_merging_speed_option", false
    )!!

    uiHandler.post {
      setRetryMessageVisible(retryWithDefault)
      val holder = viewHolder
      (holder.view as MergeScreenView).progressBar.isIndeterminate = false

      // The bar takes the rounded value and the label keeps two decimals, for example 42.567 gives
      // progress 43 and the text "42.57%".
      val progress = Math.round(percent).toInt()
      (holder.view as MergeScreenView).progressBar.progress = progress
      (holder.view as MergeScreenView).durationText.text = DecimalFormat("##.##").format(percent) + "%"
    }
  }

  override fun onPartProgress(current: Int, total: Int) {
    mainHandler.post(ProgressUpdateRunnable(this, current, total))
  }

  override fun showMessage(message: String?, isSuccess: Boolean) {
    mainHandler.post(MergeCompleteRunnable(this, isSuccess, message))
  }

  override fun onCustomOutput() {
    try {
      // A missing "custom_output_dir" makes Uri.parse throw, and that error, like a missing viewer
      // app, is only logged.
      val uri = Uri.parse(
          PreferenceStore2.get(activity, String::class.java, "custom_output_dir")
      )
      val intent = Intent(Intent.ACTION_VIEW, uri)
      activity.startActivityForResult(intent, 0)
    } catch (e: Exception) {
      Log.d("SHOWCUSTOMURI", "onCustomLocationClicked: $e")
    }
  }

  override fun onStop() {
    if (cancelRequested) {
      return
    }
    cancelRequested = true
    val holder = viewHolder
    // The stop text is shown and the bar switches to indeterminate before the service is touched,
    // so the tap shows at once.
    val string = (holder.context as Activity).getString(2131951745)
    val view = holder.view as MergeScreenView
    view.durationText.text = string
    (holder.view as MergeScreenView).progressBar.isIndeterminate = true


    if (mergerService != null) {
      val endedMessage: String = getStringRes(2131952153)
      // finishing is set before either branch, so the service sees the stop whether or not work is
      // running.
      mergerService!!.finishing = true

      // An idle service has no runner to cancel, so the job is only failed and listeners are
      // notified directly.
      if (!mergerService!!.isRunning) {
        mergerService!!.fail(endedMessage, true)
        mergerService!!.notifyFinished()
        return
      }

      // A running job is stopped by flagging the runner and cancelling every queued task, then
      // failing the job. notifyFinished is left to the service in this branch.
      val ffmpegRunner: MergeProcessCallback = mergerService!!.ffmpegRunner
      ffmpegRunner.cancelled = true
      ffmpegRunner.taskQueue.cancelAll()

      mergerService!!.fail(endedMessage, true)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: InfoDialogDismissedEvent) {
    val holder = viewHolder
    // Only the positive button of the retry dialog counts; other dialogs and buttons are ignored.
    if ((event.tag as String) == "DIALOG_RETRY_THE_FAIL_PROCESS"
        && event.clickedButton == InfoDialogDismissedEvent.ClickedButton.POSITIVE
    ) {

      (holder.view as MergeScreenView).progressLayout.visibility = View.GONE
      (holder.view as MergeScreenView).contentLayout.visibility = View.VISIBLE

      retryMerge()
      // The analytics event is logged only once activity has been assigned.
      if (this::activity.isInitialized) {
        val bundle = BundleUtils.of("impression", "start_v109")
        FirebaseAnalytics.getInstance(activity).logEvent("retry_process_stats_analytics_event", bundle)
      }
    }
  }

  override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
    Log.d("ProcessingScreen", "onServiceConnected: ")
    mergerService = (iBinder as MergerService.LocalBinder).service
    // A running service owns the live job, so its MergeJob replaces any loaded model.
    if (mergerService!!.isRunning) {
      mergeModel = mergerService!!.mergeJob
    }
    mergerService!!.listeners.add(this)
    // An idle service is restarted only for a known job that was neither canceled nor already
    // retried. Otherwise the presenter waits for the loader's onModelLoaded.
    if (!mergerService!!.isRunning && !processCanceled && !retryRequested && mergeModel != null) {
      retryMerge()
    } else if (!mergerService!!.isRunning) {
      serviceHelper!!.loadCallback.setListener(this)
    }
    // The part index is 0-based, so index 0 of 3 input files is reported as part 1 of 3.
    if (mergeModel != null) {
      onPartProgress(mergeModel!!.currentProcessIndex + 1, mergeModel!!.inputFiles.size)
    }
  }

  override fun onServiceDisconnected(componentName: ComponentName) {
  }

  override fun onFeedback() {
    activity.startActivity(Intent(activity, FeedbackScreenActivity::class.java))
  }

  override fun onBatteryOptimize() {
    showPermissionDialog()
  }

  fun logProcessStats(cancelled: Boolean, success: Boolean) {
    val retryWithDefault = PreferenceStore2.getWithDefault(
        activity, Boolean::class.javaObjectType, "retry_with_default_instead_of_fast_merging_speed_option", false
    )!!

    var action: String? = null
    // The default-speed retry preference outranks fast merging, and cancelled overrides success.
    // Jobs with neither setting log nothing. For example, a cancelled fast merge logs
    // "process_cancel_with_fast_merging_v109".
    if (retryWithDefault) {
      action = if (success) {
        "process_success_with_retry_default_merging_"
      } else {
        "process_fail_with_retry_default_merging_"
      }
      if (cancelled) {
        action = "process_cancel_with_retry_default_merging_"
      }
    } else if (mergeModel != null && mergeModel!!.isCanCopyVideo) {
      action = if (success) {
        "process_success_with_fast_merging_"
      } else {
        "process_fail_with_fast_merging_"
      }

      if (cancelled) {
        action = "process_cancel_with_fast_merging_"
      }
    }
    if (action != null) {
      val finalMessage = "${action}v109"
      val bundle = BundleUtils.of("impression", finalMessage)
      FirebaseAnalytics.getInstance(activity).logEvent("process_stats_analytics_event", bundle)
    }
  }

  fun getStringRes(resId: Int): String {
    return activity.resources.getString(resId)
  }

  fun showPermissionDialog() {
    val activity = activity
    val shouldShowRemoveAd = AdManager.shouldShowRemoveAd(activity)
    // When remove-ad is not offered, the background button is hidden and no dialog is built.
    if (!shouldShowRemoveAd) {
      (viewHolder.view as MergeScreenView).backgroundButton.visibility = View.GONE
      return
    }
    // The dialog cannot be cancelled, so one of its two buttons has to be pressed. The positive
    // button starts the purchase.
    val alertDialogBuilder = AlertDialog.Builder(
        activity
    ).setCancelable(false).setTitle(2131951852).setMessage(2131951709)
        .setPositiveButton(
            activity.resources.getString(2131951804), object : DialogInterface.OnClickListener {
          override fun onClick(dialogInterface: DialogInterface, i: Int) {
            AdManager.purchaseRemoveAd(this@ProcessingPresenter.activity)
          }
        }).setNegativeButton(
            activity.resources.getString(2131951740), object : DialogInterface.OnClickListener {
          // Cancel re-checks the remove-ad state to decide whether the background button stays
          // visible.
          override fun onClick(dialogInterface: DialogInterface, i: Int) {
            val holder = viewHolder
            if (AdManager.shouldShowRemoveAd(this@ProcessingPresenter.activity)) (holder.view as MergeScreenView).backgroundButton.visibility =
                View.VISIBLE
            else (holder.view as MergeScreenView).backgroundButton.visibility = View.GONE
          }
        })
    // dialogShown is set only when the dialog is really displayed, which then blocks
    // showInAppReview.
    if (!activity.isFinishing) {
      dialogShown = true
      alertDialogBuilder.create().show()
    }
  }

  fun showInAppReview() {
    val activity = activity
    // The flow runs only for non-premium users, when remote config enables it and no remove-ad
    // dialog has been shown.
    if (!User.isPremium() && RemoteConfigManager.instance.remoteConfig?.getBoolean(
            "show_inapp_review"
        ) == true && !dialogShown
    ) {
      activity.runOnUiThread(object : Runnable {
        override fun run() {
          val handler = mainHandler
          binding.divider.visibility = View.VISIBLE
          if (!adShown) {
            handler.post(AppInitRunnable(this@ProcessingPresenter))
          }
          adShown = true
          // HideAdTask runs 1.5 s later to hide the divider and show the ad if one was requested.
          handler.postDelayed(HideAdTask(this@ProcessingPresenter), 1500L)
        }
      })
    }
  }

  fun retryMerge() {

    val activity1 = activity
    // Without a model, the presenter waits for the loader, whose onModelLoaded may call this
    // method again.
    if (mergeModel == null) {
      serviceHelper!!.loadCallback.setListener(this)
      return
    }

    var retryCount = PreferenceStore2.getWithDefault(
        activity1, Int::class.javaObjectType, "process_retry_count", 0
    )!!

    // The count is stored before work starts, so every attempt counts even if it fails.
    retryCount++
    PreferenceStore2.put(
        activity1, Int::class.javaObjectType, "process_retry_count", retryCount
    )
    retryDialogShown = false
    retryRequested = true

    val intent = Intent(activity1, MergerService::class.java)

    // Any start error is ignored, and the method still goes on to register and start the work.
    try {
      activity1.startForegroundService(intent)
    } catch (ignore: Exception) {
    }
    // This needs mergerService to be bound already.
    mergerService!!.listeners.add(this)

    // External output starts the merge directly on a new thread. File output first checks the path
    // on a background thread and reports to UploadErrorCallback.
    if ("external" == mergeModel!!.outputFilePath) {
      Thread(MergeStartRunnable(this)).start()
    } else {
      val path = mergeModel!!.outputFilePath
      val extension = mergeModel!!.outputFormat!!.extension
      val callback = UploadErrorCallback(this)
      // A null path skips the check and reports "uri_is_null" at once.
      if (path == null) {
        callback.onUploadResult("uri_is_null")
      } else {
        Thread(FileCheckTask(path, extension, callback)).start()
      }
    }
  }

  fun setRetryMessageVisible(enabled: Boolean) {
    // The message shows only when the preference is on and remote config does not turn it off. A
    // missing config counts as allowed, so true with no config gives VISIBLE.
    val visible =
        enabled and (RemoteConfigManager.instance.remoteConfig?.getBoolean("can_show_retry_message") != false)
    (viewHolder.view as MergeScreenView).etaText.visibility = if (visible) View.VISIBLE else View.GONE
  }

  companion object {

    @JvmStatic
    fun gcd(a: Long, b: Long): Long {
      // Euclid's algorithm, applied recursively: gcd(12, 18) goes to gcd(18, 12), then gcd(12, 6),
      // then gcd(6, 0), which gives 6. gcd(0, 0) returns 0.
      return if (b == 0L) {
        a
      } else {
        gcd(b, a % b)
      }
    }
  }


}
