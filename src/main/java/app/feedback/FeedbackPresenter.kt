/*
 * Collects a user's feedback about a merge job and stores it in Firebase Realtime Database. A
 * loaded MergeJob arrives through onModelLoaded, which records the input file count.
 * MergeInfoCollector then extracts media info for each input and for the output file, and
 * requestAccount sets up the form and launches the account picker. onSubmitClicked checks
 * connectivity, message length and email before sendFeedback fills the shared Feedback object with
 * device and time details and pushes it. The EventBus subscriber sees the success dialog closed
 * with its positive button, saves a preference and leaves the screen.
 */
package app.feedback

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ads.AdManager
import utils.CommandRegistry
import preferences.PreferenceStore as PreferenceStore2
import helper.ActivityCallbackHelper
import helper.DialogFragmentHelper
import app.ffmpeg.FFmpegTaskQueue
import app.listeners.FilePickerListener
import app.merger.fileloader.MergerModelLoadCallback
import com.google.android.gms.common.AccountPicker
import com.google.firebase.database.FirebaseDatabase
import com.selvivan.video_merger.R
import com.selvivan.video_merger.dialogs.infoDialog.InfoDialog
import com.selvivan.video_merger.dialogs.infoDialog.InfoDialogDismissedEvent
import com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor.MediaInfo
import com.selvivan.video_merger.mergerModule.model.InputFile
import com.selvivan.video_merger.mergerModule.model.MergeJob
import com.selvivan.video_merger.model.Feedback
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.greenrobot.eventbus.ThreadMode
import video.merge.MergeInfoCollector

class FeedbackPresenter() :
    MergerModelLoadCallback.MergerModelView, MergerModelLoadCallback.MergerModelListener,
    FeedbackActions {


    /**
     * Every lateinit field must be assigned by the creator before any callback runs; reading one
     * that is unset throws UninitializedPropertyAccessException.
     */
    lateinit var host: FragmentActivity
    lateinit var binding: FeedbackView
    lateinit var dialogManager: DialogFragmentHelper
    lateinit var dialogFactory: ActivityCallbackHelper
    lateinit var infoRetriever: MergerModelLoadCallback
    lateinit var mediaInfoLoader: MergeInfoCollector
    lateinit var mergeHandler: EventBus
    /**
     * Set only by onModelLoaded; requestAccount reads its sent flag and sendFeedback marks it.
     */
    var processInfo: MergeJob? = null
    var feedback: Feedback? = null



    /**
     * Creates the Feedback on first use, so every callback fills the same instance that
     * sendFeedback later pushes.
     */
    fun feedback(): Feedback {
        if (feedback == null) feedback = Feedback()
        return feedback!!
    }

    override fun onMergeRequested() {}

    override fun onModelReady() {}

    /**
     * Still calls requestAccount, so the form becomes usable without media info.
     */
    override fun onModelFailed() {
        feedback().inputInfoMessage = "Processing info retrieve failed"
        requestAccount()
    }

    /**
     * The checks run in order and return at the first failure, so one click shows at most one
     * message.
     */
    override fun onSubmitClicked() {
        // Online only when the active network uses Wi-Fi or cellular transport
        val networkAvailable = try {
            val connectivityManager =
                host.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetwork
            val capabilities =
                if (activeNetwork != null) connectivityManager.getNetworkCapabilities(activeNetwork) else null
            capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
        } catch (e: Exception) {
            // Any error while querying connectivity counts as offline.
            false
        }
        if (!networkAvailable) {
            val title = host.getString(R.string.no_internet)
            val message = host.getString(R.string.no_internet_message)
            val positive = host.getString(R.string.ok)
            val dialog = InfoDialog.newInstance(R.drawable.error, title, message, positive, null, -1, false, true)
            dialogManager.showDialog(dialog, "NETWORK_UNAVAILABLE_DIALOG")
            return
        }

        // The message must hold at least 20 characters after spaces and control characters are
        // trimmed from both ends, so 19 letters padded with spaces are rejected.
        if ((binding.feedbackMessage.text.toString()
                .trim { it <= ' ' } == null) || (binding.feedbackMessage.text.toString().trim { it <= ' ' }.length < 20)
        ) {
            Toast.makeText(
                host,
                host.resources.getString(R.string.insert_at_least_20_characters),
                Toast.LENGTH_LONG
            ).show()
            return
        }

        binding.email.text.toString()
        // An empty email is accepted only after the user confirms this dialog; its positive button
        // sends the feedback without an address.
        if (binding.email.text.toString().isEmpty()) {
            AdManager.showConfirmDialog(host,
                host.resources.getString(R.string.emailRequired),
                host.resources.getString(R.string.continue2),
                object : FilePickerListener {
                    override fun onPositive() {
                        sendFeedback()
                    }

                    override fun onNegative() {}
                })
            return
        }

        if (!binding.email.text.toString()
                .matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+".toRegex())
        ) {
            Toast.makeText(
                host,
                host.resources.getString(R.string.invalidEmail),
                Toast.LENGTH_LONG
            ).show()
            return
        }
        sendFeedback()
    }

    override fun onBackClicked() {
        navigateBack()
    }

    override fun onModelLoaded(mergeJob: MergeJob?) {
        // A null job is handled the same way as a load failure.
        if (mergeJob == null) {
            onModelFailed()
            return
        }

        processInfo = mergeJob
        feedback().processInfo = mergeJob

        try {
            // The count is taken before the output file is appended below, so it covers the inputs
            // only.
            feedback().fileCount = mergeJob.inputFiles.size
        } catch (e: Exception) {
            feedback().fileCount = -404
        }
        // The output becomes the last item, which lets onComplete tell it apart from the inputs by
        // position.
        mergeJob.inputFiles.add(
            InputFile(
                mergeJob.outputFilePath,
                mergeJob.outputFormat.extension
            )
        )

        mediaInfoLoader =
            MergeInfoCollector(FFmpegTaskQueue.getInstance())
        mediaInfoLoader.items = mergeJob.inputFiles
        mediaInfoLoader.listener = object : MergeInfoCollector.ResultListener {
            override fun onComplete(list: ArrayList<*>) {
                try {
                    // With 3 inputs the list has 4 items: indices 0 to 2 each overwrite
                    // inputInfoMessage, so the last input's message remains, and index 3 sets
                    // outputInfoMessage. A failed cast stops the loop, but requestAccount still
                    // runs.
                    for (i in list.indices) {
                        if (i + 1 < list.size) {
                            feedback().inputInfoMessage = (list.get(i) as MediaInfo).infoMessage
                        } else {
                            feedback().outputInfoMessage = (list.get(i) as MediaInfo).infoMessage
                        }
                    }
                } catch (ignored: Exception) {
                }
                Log.d("TAGTAGTAG", "onRetrieveFinished: ")
                requestAccount()
            }
        }

        // Starts the extraction; the listener above runs when the collector reports completion.
        mediaInfoLoader.extractNext()
    }

    fun navigateBack() {
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE clears the whole back stack; when
        // the stack is empty, the activity finishes instead.
        if (host.supportFragmentManager.backStackEntryCount > 0) {
            val supportFragmentManager = host.supportFragmentManager
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else {
            host.finish()
        }
    }

    /**
     * Hides the progress view and sets the submit button from the job's sent flag; the account
     * picker is launched only when the job is missing or not yet sent.
     */
    fun requestAccount() {
        binding.progressView.setVisibility(View.GONE)
        if ((processInfo != null) && processInfo!!.isFeedbackSent) {
            binding.submitButton.setEnabled(false)
            binding.submitButton.text = host.resources.getString(R.string.feedbackSent)
        } else {
            binding.submitButton.setEnabled(true)
            binding.submitButton.setText(host.resources.getString(R.string.submit))

            // Limits the chooser to Google-type accounts and always prompts, even when the device
            // has a single account.
            val intent: Intent = AccountPicker.newChooseAccountIntent(
                null,
                null,
                arrayOf("com.google"),
                true,
                host.resources.getString(R.string.account_picker_description),
                null, null, null
            )
            try {
                // The result returns to the host activity under request code 1; a failure to
                // launch is only printed.
                host.startActivityForResult(intent, 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Fills the shared Feedback from the form, the device and the current time, then writes it.
     * When any exception occurs, the catch shows its message as a toast and then the same
     * success-tagged dialog with a thanks message, so onEvent still closes the screen.
     */
    fun sendFeedback() {
        try {
            var apiLevel = "unknown"
            try {
                apiLevel =
                    "" + Build.VERSION.SDK_INT
            } catch (ignored: Exception) {
            }
            feedback().apiLevel = apiLevel


            feedback().deviceModel = deviceName()
            // The US locale keeps weekday, month and AM/PM names in English whatever the device
            // language is.
            feedback().time = SimpleDateFormat(
                "EEEE, dd-MMM-yyyy hh-mm-ss a",
                Locale.US
            ).format(Calendar.getInstance().time)
            feedback().email = binding.email.text.toString()
            feedback().feedbackMessage = binding.feedbackMessage.text.toString().trim { it <= ' ' }

            Log.d("FeedbackScreen", "sendFeedback: 0")
            CommandRegistry.getInstance()
            feedback().command = CommandRegistry.getReport().command
            Log.d("FeedbackScreen", "sendFeedback: 1")
            // This day string becomes a child key, which groups entries by day; push() gives each
            // entry its own generated key.
            val f: String = SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(
                Calendar.getInstance().time
            )
            FirebaseDatabase.getInstance()
                .getReference("production")
                .child("feedback")
                .child("V109")
                .child(f)
                .push().setValue(feedback())
            Log.d("FeedbackScreen", "sendFeedback: 2")

            // The job is marked after the push and then handed back to infoRetriever, with this
            // presenter as the callback.
            processInfo!!.markFeedbackSent()
            infoRetriever.loadModel(processInfo!!, this)
            binding.submitButton.setEnabled(false)
            binding.submitButton.setText(host.resources.getString(R.string.feedbackSent))

            val title = host.getString(R.string.feedback_sent_successfully)
            val message = host.getString(R.string.feedback_sent_message)
            val positive = host.getString(R.string.ok)
            val dialog =
                InfoDialog.newInstance(
                    R.drawable.success,
                    title,
                    message,
                    positive,
                    null, 1, true, true
                )
            dialogManager.showDialog(dialog, "FEEDBACK_SENT_SUCCESSFUL_DIALOG")
        } catch (e: Exception) {
            Toast.makeText(host, e.message, Toast.LENGTH_SHORT).show()
            val title = host.getString(R.string.feedback_sent_successfully)
            val message = host.getString(R.string.thanks_for_feedback)
            val positive = host.getString(R.string.ok)
            val dialog =
                InfoDialog.newInstance(
                    R.drawable.success,
                    title,
                    message,
                    positive,
                    null, 1, true, true
                )
            dialogManager.showDialog(dialog, "FEEDBACK_SENT_SUCCESSFUL_DIALOG")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InfoDialogDismissedEvent) {
        // Only the positive button of the success dialog counts, so the network dialog's tag is
        // ignored; the cast needs the tag to be a String.
        if ((event.tag as String) == "FEEDBACK_SENT_SUCCESSFUL_DIALOG" && event.clickedButton
            == InfoDialogDismissedEvent.ClickedButton.POSITIVE
        ) {
            PreferenceStore2.put(host, java.lang.Boolean::class.java, "FEEDBACK_SENT_SUCCESSFUL", true)
            navigateBack()
        }
    }

    companion object {
        @JvmStatic
        fun capitalize(s: String): String {
            // Empty input returns an empty string, and an uppercase first character returns the
            // string unchanged, so "abc" becomes "Abc" while "ABC" stays the same.
            if (s.length == 0) {
                return ""
            }
            val first = s[0]
            if (Character.isUpperCase(first)) {
                return s
            }
            return "${Character.toUpperCase(first)}${s.substring(1)}"
        }

        @JvmStatic
        fun deviceName(): String {
            val manufacturer: String? = Build.MANUFACTURER
            val model: String? = Build.MODEL
            // Avoids repeating the maker: with manufacturer "abc", model "abc x1" gives "Abc x1"
            // and model "x1" gives "Abc x1"; a null part gives "unknown".
            if (model != null && manufacturer != null) {
                if (model.lowercase(Locale.getDefault()).startsWith(manufacturer.lowercase(Locale.getDefault()))) {
                    return capitalize(model)
                }
                return capitalize(manufacturer) + " " + model
            }
            return "unknown"
        }
    }
}
