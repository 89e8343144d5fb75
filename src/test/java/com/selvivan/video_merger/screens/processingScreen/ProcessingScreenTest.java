/*
 * Robolectric tests run a saved merge job through the launcher into the processing screen, then
 * check its progress, result actions, feedback storage and failure handling. open() builds a
 * MergeJob from clip files and hands it to the application's load callback. It also sets
 * "process_active" so the splash screen routes to processing, and registers a hand-built
 * MergerService as the binder bindService returns. The merge runs asynchronously, so tests poll
 * view state through TestVideos.idleUntil. Stored reports are checked as files under the store
 * directory of the FirebaseDatabase instance.
 */
package com.selvivan.video_merger.screens.processingScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.selvivan.video_merger.common.CustomApplication;
import com.selvivan.video_merger.constants.FileFormat;
import com.selvivan.video_merger.constants.MergeType;
import com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor.MediaInfo;
import com.selvivan.video_merger.mergerModule.model.InputFile;
import com.selvivan.video_merger.mergerModule.model.MergeJob;
import com.selvivan.video_merger.mergerModule.service.MergerService;
import com.selvivan.video_merger.screens.splashScreen.SplashScreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import com.google.firebase.database.FirebaseDatabase;
import com.selvivan.video_merger.screens.feedbackScreen.FeedbackScreenActivity;
import app.feedback.FeedbackView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.ffmpeg.TestVideos;
import app.merge.MergeScreenView;
import app.merger.fileloader.MergerModelLoadCallback;
import preferences.PreferenceStore;

/**
 * The processing screen as the launcher opens it while a saved merge is active: it binds
 * MergerService, its presenter starts the saved job, shows the progress, then the result or the
 * failure.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessingScreenTest {
    /**
     * A fresh folder for each test holds the generated clips and the default merged.mp4 output.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The job's output path; null: merged.mp4 in tmp. */
    String output;

    /** Saves the job as the merge settings screen does, opens the launcher, then the screen it routes to. */
    ProcessingScreenActivity open(File... clips) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<InputFile> inputs = new ArrayList<>();
        for (File clip : clips) {
            inputs.add(new InputFile(clip.getPath(), null, 1000L, true, true, "mp4"));
        }
        MergeJob job = new MergeJob(new ArrayList<MediaInfo>(), inputs, false);
        // Every job is a sequential MP4 merge at 320×240 and 25 fps; only the inputs and the
        // output path vary.
        job.setMergerType(MergeType.SEQUENTIAL);
        job.setWidth(320);
        job.setHeight(240);
        job.setFrameRate("25");
        job.setOutputFormat(FileFormat.MP4);
        job.setOutputFilePath(output != null ? output : new File(tmp.getRoot(), "merged.mp4").getPath());
        ((CustomApplication) app).adHelper.loadCallbackHolder().getLoadCallback().loadModel(job, new MergerModelLoadCallback.MergerModelView() {
            public void onMergeRequested() {}

            public void onModelReady() {}
        });
        // This flag is what makes the splash screen open the processing screen, as the next
        // assertion checks; a finished or failed merge clears it.
        PreferenceStore.put(app, Boolean.class, "process_active", true);

        ActivityController<SplashScreenActivity> launcher = Robolectric.buildActivity(SplashScreenActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(ProcessingScreenActivity.class.getName(), next.getComponent().getClassName());

        // The system's part: the bound service is the one it created.
        MergerService service = Robolectric.buildService(MergerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MergerService.class), service.getBinder());
        // Robolectric doesn't deliver the start command the screen sends; the system would, before
        // the merge's first progress, so it is delivered here ahead.
        service.onStartCommand(new Intent(app, MergerService.class), 0, 1);
        ProcessingScreenActivity screen = Robolectric.buildActivity(ProcessingScreenActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The presenter holding this exact service shows the bind was answered by the shadow
        // mapping set above.
        assertEquals(service, screen.presenter.mergerService);
        assertEquals(MergerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        return screen;
    }

    /** The click cooldown is static: one left by an earlier test (its clock started again) ends here. */
    @org.junit.Before
    public void noCooldownFromEarlierTests() {
        ads.AdManager.startCooldown(0);
    }

    void click(View view) {
        // Advancing two seconds before each tap runs delayed tasks and lets any time-based
        // cooldown from the previous tap lapse.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
    }

    @Test
    public void savedMergeRunsWithProgressThenOffersItsResult() throws Exception {
        File first = TestVideos.clip(tmp.getRoot(), "first.mp4", 1, true);
        File second = TestVideos.clip(tmp.getRoot(), "second.mp4", 1, true);
        ProcessingScreenActivity screen = open(first, second);
        MergeScreenView view = screen.presenter.binding;
        // A short merge may finish before a poll sees any progress, so reaching the result also
        // ends this wait.
        TestVideos.idleUntil(() -> view.progressBar.getProgress() > 0 || view.resultLayout.getVisibility() == View.VISIBLE);
        assertTrue(view.durationText.getText().toString().endsWith("%"));
        TestVideos.idleUntil(() -> view.resultLayout.getVisibility() == View.VISIBLE);
        File output = new File(tmp.getRoot(), "merged.mp4");
        // Two one-second clips merged in sequence should last about 2 s; 0.15 s of slack allows
        // for encoding differences.
        assertEquals(2.0, TestVideos.probeSeconds(output), 0.15);
        assertEquals(output.getPath(), view.pathText.getText().toString());
        assertFalse(PreferenceStore.get(screen, Boolean.class, "process_active"));

        click(view.playButton);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        assertTrue(play.getData().toString().endsWith("merged.mp4"));

        click(view.shareButton);
        // Share opens a chooser, so the send intent is read from its EXTRA_INTENT.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        click(view.doneButton);
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.selvivan.video_merger.screens.homeScreen.HomeScreenActivity", home.getComponent().getClassName());
        // Done returns home with show_full_ad set and finishes this screen.
        assertTrue(home.getBooleanExtra("show_full_ad", false));
        assertTrue(screen.isFinishing());
    }

    /**
     * From done, feedback opens with the merge job loaded; a message under 20 characters is
     * refused; Send stores the report with the job and the device under production/feedback/V109.
     */
    @Test
    public void feedbackFromDoneIsStoredWithTheJobAndDevice() throws Exception {
        File first = TestVideos.clip(tmp.getRoot(), "first.mp4", 1, true);
        File second = TestVideos.clip(tmp.getRoot(), "second.mp4", 1, true);
        ProcessingScreenActivity screen = open(first, second);
        MergeScreenView view = screen.presenter.binding;
        TestVideos.idleUntil(() -> view.resultLayout.getVisibility() == View.VISIBLE);
        click(view.feedbackButton);
        Intent next = shadowOf(screen).getNextStartedActivity();
        FeedbackScreenActivity feedback = Robolectric.buildActivity(FeedbackScreenActivity.class, next).setup().get();
        FeedbackView form = feedback.feedbackPresenter.binding;
        // The job's media info is read with ffmpeg, then the account picker (request 1) opens.
        TestVideos.idleUntil(() -> form.progressView.getVisibility() == View.GONE);
        ShadowActivity.IntentForResult picker = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(1, picker.requestCode);
        // Plays the account picker's answer, which puts the chosen account name under
        // "authAccount".
        shadowOf(feedback).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("authAccount", "user@example.com"));
        assertEquals("user@example.com", form.email.getText().toString());
        ConnectivityManager cm = feedback.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Gives the active network a Wi-Fi transport before any send is tried.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);

        File store = new File(FirebaseDatabase.getInstance().store, "production/feedback/V109");
        // The store directory can keep files from earlier tests, so counts are compared with this
        // starting value.
        int before = count(store);
        form.feedbackMessage.setText("too short");
        // "too short" has 9 characters, shown as 9/1000. Being under 20, it is refused with a
        // toast and nothing is stored.
        assertEquals("9/1000", form.characterCountText.getText().toString());
        form.submitButton.performClick();
        assertEquals(feedback.getString(com.selvivan.video_merger.R.string.insert_at_least_20_characters), ShadowToast.getTextOfLatestToast());
        assertEquals(before, count(store));

        form.feedbackMessage.setText("The merged video has no sound at the end.");
        form.submitButton.performClick();
        // Sending is asynchronous; idling the main looper lets the write finish before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, count(store));
        String report = null;
        // Reports are filed under a folder per day, so every day folder is scanned for the file
        // that holds this message.
        for (File day : store.listFiles()) {
            for (File f : day.listFiles()) {
                String text = new String(Files.readAllBytes(f.toPath()));
                if (text.contains("no sound at the end")) report = text;
            }
        }
        assertNotNull(report);
        assertTrue(report, report.contains("\"email\":\"user@example.com\""));
        assertTrue(report, report.contains("\"fileCount\":2"));
        assertTrue(report, report.contains("merged.mp4"));
        assertTrue(report, report.contains("\"apiLevel\":\"35\""));
        assertTrue(report, report.contains("\"deviceModel\""));
        // The submit button stays disabled after a send.
        assertFalse(form.submitButton.isEnabled());
    }

    static int count(File store) {
        int n = 0;
        File[] days = store.listFiles();
        // A store directory that does not exist gives a null listing and a count of 0. Each entry
        // is assumed to be a directory.
        if (days != null) for (File day : days) n += day.listFiles().length;
        return n;
    }

    @Test
    public void brokenInputShowsTheFailureAndStoresItsReport() throws Exception {
        File good = TestVideos.clip(tmp.getRoot(), "good.mp4", 1, true);
        byte[] bytes = Files.readAllBytes(good.toPath());
        File broken = new File(tmp.getRoot(), "broken.mp4");
        // Keeping only the first half of a valid clip's bytes gives a truncated input that the
        // merge cannot finish.
        Files.write(broken.toPath(), Arrays.copyOf(bytes, bytes.length / 2));
        ProcessingScreenActivity screen = open(good, broken);
        MergeScreenView view = screen.presenter.binding;
        // On failure the progress layout stays up with cancel shown and the result hidden.
        TestVideos.idleUntil(() -> view.progressLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.resultLayout.getVisibility());
        assertEquals(View.VISIBLE, view.cancelButton.getVisibility());
        assertEquals(screen.getString(0x7f1300c0), view.statusText.getText().toString());
        assertFalse(PreferenceStore.get(screen, Boolean.class, "process_active"));
        // The bug report is stored under production/bug_report/V109/<day>/<key>.
        String key = PreferenceStore.get(screen, String.class, "current_bug_report_id");
        File reports = new File(FirebaseDatabase.getInstance().store, "production/bug_report/V109");
        File[] days = reports.listFiles();
        assertNotNull(days);
        String report = null;
        for (File day : days) {
            // Only the key is known, not the day, so each day folder is checked for key.json.
            File f = new File(day, key + ".json");
            if (f.exists()) report = new String(Files.readAllBytes(f.toPath()));
        }
        assertNotNull(report);
        assertTrue(report, report.contains("apiLevel"));
    }

    @Test
    public void anOutputFileThatCantBeMadeFailsTheMerge() throws Exception {
        output = "external"; // with no custom output folder stored
        ProcessingScreenActivity screen = open(TestVideos.clip(tmp.getRoot(), "first.mp4", 1, true));
        // Polls until the flag clears, which happens when the merge fails, then checks for the
        // generic failure message.
        TestVideos.idleUntil(() -> !PreferenceStore.get(screen, Boolean.class, "process_active"));
        assertEquals(screen.getString(com.selvivan.video_merger.R.string.merge_fail_generic), screen.presenter.binding.statusText.getText().toString());
    }
}
