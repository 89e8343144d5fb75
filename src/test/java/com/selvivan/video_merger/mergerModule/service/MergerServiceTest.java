package com.selvivan.video_merger.mergerModule.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.selvivan.video_merger.common.CustomApplication;
import com.selvivan.video_merger.constants.MergeType;
import com.selvivan.video_merger.constants.StoragePaths;
import com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor.MediaInfo;
import com.selvivan.video_merger.mergerModule.model.InputFile;
import com.selvivan.video_merger.mergerModule.model.MergeJob;
import com.selvivan.video_merger.processorFactory.ProcessStatus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.ffmpeg.TestVideos;
import app.merger.fileloader.MergerModelLoadCallback;
import merger.MergeListener;
import preferences.PreferenceStore;
import utils.NotificationHelper;

/**
 * The merge as the system restarts it: the job saved in mergeprocess.json, MergerService started
 * with no intent, ffmpeg run through the task queue.
 */
@RunWith(RobolectricTestRunner.class)
public class MergerServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static class Watcher implements MergeListener {
        volatile boolean success;
        volatile String failure;

        public void onPartProgress(int current, int total) {}

        public void onProgressUpdate(double percent, long peak) {}

        public void showSuccess() {
            success = true;
        }

        public void showMessage(String message, boolean cancelled) {
            failure = message;
        }

        public void requestStop() {}
    }

    private MergerService start(MergeJob job, Watcher watcher) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MergerModelLoadCallback store = ((CustomApplication) app).adHelper.loadCallbackHolder().getLoadCallback();
        store.loadModel(job, new MergerModelLoadCallback.MergerModelView() {
            public void onMergeRequested() {}

            public void onModelReady() {}
        });
        MergerService service = Robolectric.buildService(MergerService.class).create().get();
        service.listeners.add(watcher);
        service.onStartCommand(null, 0, 1);
        return service;
    }

    /** Clips of 1000 ms per entry of seconds, read by path. */
    private MergeJob job(boolean canCopyVideo, File[] clips, long... seconds) {
        ArrayList<InputFile> inputs = new ArrayList<>();
        for (int i = 0; i < clips.length; i++) {
            inputs.add(new InputFile(clips[i].getPath(), null, 1000L * seconds[i], true, true, "mp4"));
        }
        MergeJob job = new MergeJob(new ArrayList<MediaInfo>(), inputs, canCopyVideo);
        job.setMergerType(MergeType.SEQUENTIAL);
        job.setWidth(320);
        job.setHeight(240);
        job.setFrameRate("25");
        job.setOutputFilePath(new File(tmp.getRoot(), "merged.mp4").getPath());
        return job;
    }

    @Test
    public void savedJobOfTwoClipsMergesIntoOneVideoAsLongAsBoth() throws Exception {
        File first = TestVideos.clip(tmp.getRoot(), "first.mp4", 2, true);
        File second = TestVideos.clip(tmp.getRoot(), "second.mp4", 1, true);
        Watcher watcher = new Watcher();
        MergerService service = start(job(false, new File[]{first, second}, 2, 1), watcher);

        Application app = RuntimeEnvironment.getApplication();
        TestVideos.idleUntil(() -> service.isRunning());
        // The service runs in the foreground under notification 111.
        assertEquals(111, shadowOf(service).getLastForegroundNotificationId());
        // While ffmpeg runs the job stands in mergeprocess.json and process_active is set.
        assertTrue(PreferenceStore.get(app, Boolean.class, "process_active"));
        String saved = new String(Files.readAllBytes(new File(StoragePaths.mergeProgressPath).toPath()));
        assertTrue(saved, saved.contains("COMPLEX_MERGING"));

        TestVideos.idleUntil(() -> watcher.success || watcher.failure != null);
        assertNull(watcher.failure);
        assertEquals(ProcessStatus.SUCCESS, service.mergeJob.getProcessStatus());
        assertEquals(3.0, TestVideos.probeSeconds(new File(service.mergeJob.getOutputFilePath())), 0.15);
        // The result notification names the merged file.
        Notification result = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(NotificationHelper.RESULT_ID);
        assertEquals(service.mergeJob.getOutputFilePath(), result.extras.getString(Notification.EXTRA_TEXT));
    }

    /**
     * The one-command merge fails, the job falls back to converting clip by clip, the broken clip
     * fails again and the merge ends with the damaged-file message.
     */
    @Test
    public void brokenInputFallsBackToConvertingThenFails() throws Exception {
        File good = TestVideos.clip(tmp.getRoot(), "good.mp4", 1, true);
        byte[] bytes = Files.readAllBytes(good.toPath());
        // The first half of an mp4 whose index (moov) comes last.
        File broken = new File(tmp.getRoot(), "broken.mp4");
        Files.write(broken.toPath(), Arrays.copyOf(bytes, bytes.length / 2));
        Watcher watcher = new Watcher();
        MergerService service = start(job(true, new File[]{good, broken}, 1, 1), watcher);

        TestVideos.idleUntil(() -> watcher.success || watcher.failure != null);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(0x7f1300c0), watcher.failure);
        assertEquals(ProcessStatus.FAILED, service.mergeJob.getProcessStatus());
        assertTrue(PreferenceStore.get(app, Boolean.class, "retry_with_default_instead_of_fast_merging_speed_option"));
        // The good first clip was converted before the broken second one stopped the merge.
        assertEquals(1, service.mergeJob.getCurrentProcessIndex());
    }

    /**
     * A saved job that already failed shows its own message again; a new merge on the same service
     * then runs from its first step, falls back to converting and stops at its broken clip.
     */
    @Test
    public void aSavedFailedJobIsShownAgainAndTheNextMergeRunsEveryStep() throws Exception {
        MergeJob ended = job(false, new File[0]);
        ended.setProcessStatus(ProcessStatus.FAILED);
        ended.setOutputMessage("earlier failure");
        Watcher watcher = new Watcher();
        MergerService service = start(ended, watcher);
        TestVideos.idleUntil(() -> watcher.failure != null);
        assertEquals("earlier failure", watcher.failure);
        assertEquals("earlier failure", service.mergeJob.getOutputMessage());

        File good = TestVideos.clip(tmp.getRoot(), "good.mp4", 1, true);
        byte[] bytes = Files.readAllBytes(good.toPath());
        File broken = new File(tmp.getRoot(), "broken.mp4");
        Files.write(broken.toPath(), Arrays.copyOf(bytes, bytes.length / 2));
        watcher.failure = null;
        service.startMerge(job(true, new File[]{good, broken}, 1, 1), null);
        TestVideos.idleUntil(() -> watcher.success || watcher.failure != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(0x7f1300c0), watcher.failure);
        assertEquals(1, service.mergeJob.getCurrentProcessIndex());
    }

    /**
     * An input ffmpeg can't read to the end is a known error: the job is retried with the
     * error-tolerant flags until the retry limit of the remote config (2), then fails.
     */
    @Test
    public void knownErrorIsRetriedUpToTheLimitThenFails() throws Exception {
        File good = TestVideos.clip(tmp.getRoot(), "good.ts", 1, true);
        byte[] bytes = Files.readAllBytes(good.toPath());
        // The first three packets of a transport stream: its tables, no picture.
        File cut = new File(tmp.getRoot(), "cut.ts");
        Files.write(cut.toPath(), Arrays.copyOf(bytes, 564));
        Watcher watcher = new Watcher();
        MergerService service = start(job(false, new File[]{cut, good}, 1, 1), watcher);

        TestVideos.idleUntil(() -> watcher.success || watcher.failure != null);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(ProcessStatus.FAILED, service.mergeJob.getProcessStatus());
        assertEquals(2, service.mergeJob.getRetryCount(0));
        assertTrue(service.mergeJob.getRetryFlags().startsWith("-err_detect ignore_err"));
        assertEquals(app.getString(0x7f130213), watcher.failure);
    }

    /**
     * Converting clip by clip, a sound-only clip trimmed to its second half gets a blank picture
     * and comes out as long as the kept half, its sound cut at the trim.
     */
    @Test
    public void aTrimmedSoundOnlyClipIsConvertedToTheKeptPart() throws Exception {
        File sound = TestVideos.clip(tmp.getRoot(), "sound.m4a", 2, true, "-vn");
        File good = TestVideos.clip(tmp.getRoot(), "good.mp4", 1, true);
        byte[] bytes = Files.readAllBytes(good.toPath());
        File broken = new File(tmp.getRoot(), "broken.mp4");
        Files.write(broken.toPath(), Arrays.copyOf(bytes, bytes.length / 2));
        MergeJob job = job(true, new File[]{sound, broken}, 2, 1);
        job.getInputFiles().set(0, new InputFile(sound.getPath(), null, 2000L, true, false, "m4a"));
        job.getInputFiles().get(0).setStartOffset(50f);
        // the converted first clip, taken as the second starts (a failed merge deletes the parts)
        File first = new File(tmp.getRoot(), "first.mkv");
        Watcher watcher = new Watcher() {
            @Override
            public void onPartProgress(int current, int total) {
                File part = new File(StoragePaths.tempDir, "temp_0.mkv");
                if (current == 2 && part.exists()) {
                    try {
                        Files.copy(part.toPath(), first.toPath());
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        };
        start(job, watcher);

        // the one-command merge fails on the broken clip; the clips are then converted one by one
        TestVideos.idleUntil(() -> watcher.success || watcher.failure != null);
        assertEquals(1.0, TestVideos.probeSeconds(first), 0.15);
    }
}
