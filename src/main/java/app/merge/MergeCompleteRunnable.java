/*
 * Runs when a merge ends. It hides the retry message, logs the process stats, and replaces the
 * content and result layouts with the progress layout, a running spinner animation and the given
 * message. On failure it fills in the registry's bug report, pushes it to Firebase Realtime
 * Database, and stores the new key in preferences. Both paths then mark the process inactive, set
 * stopRequested and cancel notification 111.
 */
package app.merge;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Build;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.selvivan.video_merger.model.BugReport;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import holders.ScreenHolder;
import utils.CommandRegistry;
import app.feedback.FeedbackPresenter;
import preferences.PreferenceStore;

public final class MergeCompleteRunnable implements Runnable {
    public final ProcessingPresenter host;
    public final boolean success;
    public final String message;

    public MergeCompleteRunnable(ProcessingPresenter host, boolean success, String message) {
        this.host = host;
        this.success = success;
        this.message = message;
    }

    @Override
    public final void run() {
        ProcessingPresenter host = this.host;
        Context activity = host.activity;
        host.setRetryMessageVisible(false);
        boolean success = this.success;
        // The second argument to logProcessStats is always false here.
        host.logProcessStats(success, false);
        ScreenHolder viewHolder = host.viewHolder;
        ((MergeScreenView) viewHolder.view).contentLayout.setVisibility(8);
        ((MergeScreenView) viewHolder.view).resultLayout.setVisibility(8);
        ((MergeScreenView) viewHolder.view).progressLayout.setVisibility(0);
        ((Animatable) ((MergeScreenView) viewHolder.view).spinnerImage.getDrawable()).start();
        ((MergeScreenView) viewHolder.view).statusText.setText(message);
        // On success only the cancel button is hidden, and no report is written.
        if (success) {
            host.binding.cancelButton.setVisibility(8);
        } else {
            // Store a bug report for the failed run
            CommandRegistry.getInstance().getClass();
            BugReport report = CommandRegistry.getReport();
            Calendar now = Calendar.getInstance();
            // Locale.US keeps the weekday, month and AM/PM text in English on every device. The
            // time uses hyphens, as in hh-mm-ss.
            report.setTime(new SimpleDateFormat("EEEE, dd-MMM-yyyy hh-mm-ss a", Locale.US).format(now.getTime()));
            BugReport deviceReport = CommandRegistry.getReport();
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String apiLevel = "unknown";
            // When model starts with manufacturer, ignoring case, the capitalized model is used
            // alone. Otherwise the capitalized manufacturer is put before the model. Manufacturer
            // "abc" with model "ABC 5" gives capitalize("ABC 5"). With model "5" it gives
            // capitalize("abc") + " 5". If either value is null, the result is "unknown".
            deviceReport.setDeviceModel(model != null && manufacturer != null
                    ? model.toLowerCase().startsWith(manufacturer.toLowerCase()) ? FeedbackPresenter.capitalize(model) : FeedbackPresenter.capitalize(manufacturer) + " " + model : "unknown");
            BugReport apiReport = CommandRegistry.getReport();
            try {
                // apiLevel stays "unknown" only if reading SDK_INT throws.
                apiLevel = "" + Build.VERSION.SDK_INT;
            } catch (Exception e) {
            }
            apiReport.setApiLevel(apiLevel);
            DatabaseReference root = FirebaseDatabase.getInstance().getReference("production").child("bug_report");
            Locale locale = Locale.US;
            DatabaseReference versionRef = root.child("V109");
            Calendar today = Calendar.getInstance();
            // The node path is production/bug_report/V109/<dd-MMM-yyyy>/<push key>. push() makes a
            // new unique child, so each failure on a given day gets its own node.
            DatabaseReference newRef = versionRef.child(new SimpleDateFormat("dd-MMM-yyyy", locale).format(today.getTime())).push();
            String key = newRef.getKey();
            newRef.setValue(CommandRegistry.getReport());
            // The push key is saved so the cancel dialog's handler can send this report id later.
            PreferenceStore.put(activity, String.class, "current_bug_report_id", key);
            CommandRegistry.report = null;
        }
        // This runs after both branches, so the process flag is cleared whatever the result.
        PreferenceStore.put(activity, Boolean.class, "process_active", Boolean.FALSE);
        // Setting stopRequested lets the back-press callback finish the activity from now on.
        host.stopRequested = true;
        ((NotificationManager) activity.getSystemService("notification")).cancel(111);
    }
}
