package com.selvivan.video_merger.screens.processingScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Saves the job as the merge settings screen does, opens the launcher, then the screen it routes to. */
    ProcessingScreenActivity open(File... clips) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<InputFile> inputs = new ArrayList<>();
        for (File clip : clips) {
            inputs.add(new InputFile(clip.getPath(), null, 1000L, true, true, "mp4"));
        }
        MergeJob job = new MergeJob(new ArrayList<MediaInfo>(), inputs, false);
        job.setMergerType(MergeType.SEQUENTIAL);
        job.setWidth(320);
        job.setHeight(240);
        job.setFrameRate("25");
        job.setOutputFormat(FileFormat.MP4);
        job.setOutputFilePath(new File(tmp.getRoot(), "merged.mp4").getPath());
        ((CustomApplication) app).adHelper.loadCallbackHolder().getLoadCallback().loadModel(job, new MergerModelLoadCallback.MergerModelView() {
            public void onMergeRequested() {}

            public void onModelReady() {}
        });
        PreferenceStore.put(app, Boolean.class, "process_active", true);

        ActivityController<SplashScreenActivity> launcher = Robolectric.buildActivity(SplashScreenActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(ProcessingScreenActivity.class.getName(), next.getComponent().getClassName());

        // The system's part: the bound service is the one it created.
        MergerService service = Robolectric.buildService(MergerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MergerService.class), service.getBinder());
        ProcessingScreenActivity screen = Robolectric.buildActivity(ProcessingScreenActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(service, screen.presenter.mergerService);
        // The system's part: the started service gets its start command.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MergerService.class.getName(), started.getComponent().getClassName());
        service.onStartCommand(started, 0, 1);
        return screen;
    }

    /** The click cooldown is static: one left by an earlier test (its clock started again) ends here. */
    @org.junit.Before
    public void noCooldownFromEarlierTests() {
        ads.AdManager.startCooldown(0);
    }

    void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
    }

    @Test
    public void savedMergeRunsWithProgressThenOffersItsResult() throws Exception {
        File first = TestVideos.clip(tmp.getRoot(), "first.mp4", 1, true);
        File second = TestVideos.clip(tmp.getRoot(), "second.mp4", 1, true);
        ProcessingScreenActivity screen = open(first, second);
        MergeScreenView view = screen.presenter.binding;
        TestVideos.idleUntil(() -> view.progressBar.getProgress() > 0 || view.resultLayout.getVisibility() == View.VISIBLE);
        assertTrue(view.durationText.getText().toString().endsWith("%"));
        TestVideos.idleUntil(() -> view.resultLayout.getVisibility() == View.VISIBLE);
        File output = new File(tmp.getRoot(), "merged.mp4");
        assertEquals(2.0, TestVideos.probeSeconds(output), 0.15);
        assertEquals(output.getPath(), view.pathText.getText().toString());
        assertFalse(PreferenceStore.get(screen, Boolean.class, "process_active"));

        click(view.playButton);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        assertTrue(play.getData().toString().endsWith("merged.mp4"));

        click(view.shareButton);
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        click(view.doneButton);
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.selvivan.video_merger.screens.homeScreen.HomeScreenActivity", home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("show_full_ad", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void brokenInputShowsTheFailureAndStoresItsReport() throws Exception {
        File good = TestVideos.clip(tmp.getRoot(), "good.mp4", 1, true);
        byte[] bytes = Files.readAllBytes(good.toPath());
        File broken = new File(tmp.getRoot(), "broken.mp4");
        Files.write(broken.toPath(), Arrays.copyOf(bytes, bytes.length / 2));
        ProcessingScreenActivity screen = open(good, broken);
        MergeScreenView view = screen.presenter.binding;
        TestVideos.idleUntil(() -> view.progressLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.resultLayout.getVisibility());
        assertEquals(View.VISIBLE, view.cancelButton.getVisibility());
        assertEquals(screen.getString(0x7f1300c0), view.statusText.getText().toString());
        assertFalse(PreferenceStore.get(screen, Boolean.class, "process_active"));
        // The bug report is stored under production/bug_report/V109/<day>/<key>.
        String key = PreferenceStore.get(screen, String.class, "current_bug_report_id");
        File reports = new File(com.google.firebase.database.FirebaseDatabase.getInstance().store, "production/bug_report/V109");
        File[] days = reports.listFiles();
        assertNotNull(days);
        String report = null;
        for (File day : days) {
            File f = new File(day, key + ".json");
            if (f.exists()) report = new String(Files.readAllBytes(f.toPath()));
        }
        assertNotNull(report);
        assertTrue(report, report.contains("apiLevel"));
    }
}
