/*
 * Turns FFmpeg session callbacks into steps of a merge job run by MergerService. A success
 * advances the service's state, and a finish notifies it. Progress reports become a percentage
 * pushed to the notification and to every listener. An error either reruns the current step, or
 * ends the job as failed or cancelled with a matching message. To rerun, it first drops fast copy,
 * then retries with adjusted job settings up to a limit. All handlers share the service's mergeJob
 * and progress fields and this object's cancelled flag, so service must be set before the first
 * callback.
 */
package app.merger;

import files.FileUtils;
import files.PostFailureTask;

import bundles.BundleUtils;

import android.os.Bundle;
import android.util.Log;

import app.ffmpeg.FFmpegTaskQueue;
import app.ffmpeg.SessionListener;
import app.remoteconfig2.RemoteConfigManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.selvivan.video_merger.constants.FfmpegErrors;
import com.selvivan.video_merger.constants.MergeType;
import com.selvivan.video_merger.constants.StoragePaths;
import com.selvivan.video_merger.mergerModule.model.MergeJob;
import com.selvivan.video_merger.mergerModule.service.MergerService;
import com.selvivan.video_merger.processorFactory.ProcessStatus;

import java.util.HashSet;
import java.util.Iterator;

import utils.CommandRegistry;
import utils.NotificationHelper;
import preferences.PreferenceStore;

import merger.MergeListener;

public final class MergeProcessCallback extends SessionListener {
    public FFmpegTaskQueue taskQueue;
    /**
     * Must be set before any callback, because every handler reads or changes this service's job
     * and progress fields.
     */
    public MergerService service;
    /**
     * When true, onError logs a cancellation, skips the fallback and the retries, and shows the
     * cancel message; onError clears it after handling.
     */
    public boolean cancelled;

    @Override
    public final void onSuccess(String st) {
        this.service.advanceState();
    }

    @Override
    public final void onFinished() {
        service.notifyFinished();
        Log.d("TEST_FF", "onFinish: 2");
    }

    @Override
    public final void onError(String st) {
        MergerService service = this.service;
        // Snapshot, so every branch below sees the value at entry even though the field is cleared
        // before returning.
        boolean cancelled = this.cancelled;
        String saf;

        // Fills the error report with the raw message, the merge-list listing, which temp paths
        // exist, and the input count. Any exception here only sets the count to -404, and handling
        // continues.
        try {
            String temp = "Temp Files:\n";
            temp += FileUtils.describeFiles(StoragePaths.mergeListPath()) + "\n";
            temp += StoragePaths.cacheRootDir + " :: " + (FileUtils.exists(StoragePaths.cacheRootDir) ? "exist" : "not-found") + "\n";
            temp += StoragePaths.tempDir + " :: " + (FileUtils.exists(StoragePaths.tempDir) ? "exist" : "not-found") + "\n";
            temp += StoragePaths.mergeListPath() + " :: " + (FileUtils.exists(StoragePaths.mergeListPath()) ? "exist" : "not-found") + "\n";

            CommandRegistry.getInstance().getClass();
            CommandRegistry.getReport().setErrorMessage(st);

            CommandRegistry.getInstance().getClass();
            CommandRegistry.getReport().setErrorMessage(temp);

            CommandRegistry.getInstance().getClass();
            int count = service.mergeJob.getInputFiles().size();
            CommandRegistry.getReport().setFileCount(count);

        } catch (Exception e) {
            CommandRegistry.getInstance().getClass();
            CommandRegistry.getReport().setFileCount(-404);
        }

        // While fast copy is still allowed, the first non-cancelled failure restarts the job from
        // step 0 with full conversion and records that choice in preferences. This fallback does
        // not use the retry budget.
        if (service.mergeJob.isCanCopyVideo() && !cancelled) {
            service.mergeJob.setCurrentProcessIndex(0);
            service.mergeJob.disableVideoCopy();
            service.mergeJob.setProcessStatus(ProcessStatus.CONVERTING_VIDEOS);
            PreferenceStore.put(service, Boolean.class, "retry_with_default_instead_of_fast_merging_speed_option", Boolean.TRUE);

            Bundle b = new Bundle();
            b.putString("impression", "process_fail_with_fast_merging_v109");
            FirebaseAnalytics.getInstance(service).logEvent("process_stats_analytics_event", b);

            Bundle b1 = new Bundle();
            b1.putString("impression", "process_retry_with_default_merging_v109");
            FirebaseAnalytics.getInstance(service).logEvent("process_stats_analytics_event", b1);

            service.startNextStep(false);

        } else {
            MergeJob mergeJob = service.mergeJob;
            boolean shouldRetry = true;

            // Only a non-cancelled error with text and a job gets classified. Matching is against
            // the lowercased text, so the constants must hold lowercase messages to match.
            if (mergeJob != null && !st.isEmpty() && !cancelled) {
                String lower = st.toLowerCase();

                if (lower.contains(FfmpegErrors.LEVEL_LIMIT_ERROR.getMessage())) {
                    long w = mergeJob.getWidth();
                    long h = mergeJob.getHeight();
                    String level = "";

                    // Picks the lowest listed level whose bounds cover the job size. For example,
                    // 2048x1080 misses the first test and gets 4.2, 3840x2160 gets 5.1, and
                    // anything beyond 4096x2304 leaves the level empty.
                    if (w <= 1920L && h <= 1080L) level = "4.1";
                    else if (w <= 2048L && h <= 1080L) level = "4.2";
                    else if (w <= 3840L && h <= 2160L) level = "5.1";
                    else if (w <= 4096L && h <= 2304L) level = "5.2";

                    mergeJob.setLevel(level);
                }
                else if (lower.contains(FfmpegErrors.CANNOT_DETERMINE_FORMAT.getMessage()) ||
                        lower.contains(FfmpegErrors.COULD_NOT_FIND_CODEC_PARAMETERS.getMessage()) ||
                        lower.contains(FfmpegErrors.MISSING_MANDATORY_ATOMS.getMessage()) ||
                        lower.contains(FfmpegErrors.BROKEN_HEADER.getMessage())) {

                    // For unparseable or damaged input, the retry runs with flags that ignore
                    // decode errors, regenerate timestamps and probe the full input.
                    mergeJob.setRetryFlags("-err_detect ignore_err -fflags +genpts+discardcorrupt+igndts -analyzeduration 2147483647 -probesize 2147483647 -avoid_negative_ts make_zero -max_interleave_delta 0");
                }
                else if (lower.contains(FfmpegErrors.TOO_MANY_PACKETS_BUFFERED.getMessage())) {
                    mergeJob.setRetryFlags("-max_muxing_queue_size 9999");
                }
                else if (lower.contains(FfmpegErrors.MUXER_DOES_NOT_SUPPORT_NON_SEEKABLE_OUTPUT.getMessage())) {
                    mergeJob.markRegenerateSafPath();
                }
                else {
                    shouldRetry = false;
                }
            } else {
                shouldRetry = false;
            }

            int index = service.mergeJob.getCurrentProcessIndex();
            // Retry counts are kept per process index, so each step has its own budget.
            int retryCount = service.mergeJob.getRetryCount(index);

            if (shouldRetry) {
                FirebaseRemoteConfig config = RemoteConfigManager.getInstance().remoteConfig;
                // Without remote config the limit is 2, so a step reruns at counts 0 and 1 and
                // fails on its third error.
                int maxRetry = (config == null) ? 2 : (int) config.getLong("max_retry_count_of_fail_process");

                if (retryCount < maxRetry) {
                    service.mergeJob.putRetryCount(index, retryCount + 1);
                    service.startNextStep(false);
                    // Cleared here because this early return skips the reset at the end.
                    this.cancelled = false;
                    return;
                }
            }

            if (cancelled) {
                Bundle b = BundleUtils.of("impression", "cancel_v109");
                FirebaseAnalytics.getInstance(service).logEvent("process_stats_analytics_event", b);

            } else {
                Bundle b = BundleUtils.of("impression", "fail_v109");
                FirebaseAnalytics.getInstance(service).logEvent("process_stats_analytics_event", b);
            }

            // Cancellation takes priority, then the first case-sensitive match on the raw text, in
            // this order; any other error gets the generic message.
            if (cancelled) {
                saf = service.getString(2131952153);

            } else if (st.contains("no space left on device")) {
                saf = service.getString(2131952035);

            } else if (st.contains("moov atom not found")) {
                saf = service.getString(2131951808);

            } else if (st.contains("decoder (codec none) not found")) {
                saf = service.getString(2131952471);

            } else if (st.contains("video: none")) {
                saf = service.getString(2131952255);

            } else if (st.contains("with args 'duration=-")) {
                saf = service.getString(2131952481);

            } else {
                saf = service.getString(2131952147);
            }

            service.fail(saf, cancelled);
            new Thread(new PostFailureTask(service.mergeJob, service)).start();
        }

        this.cancelled = false;
    }

    @Override
    public final void onProgress(String progress) {
        // Expects at least two space-separated numbers, a double then a long; other input throws
        // here before any field changes.
        String[] split = progress.split(" ");
        double out_time      = Double.parseDouble(split[0]);
        long   out_size      = Long.parseLong(split[1]);

        MergerService mergerService = service;
        mergerService.segmentElapsed = (long) out_time;

        if (service.mergeJob.getMergerType() == MergeType.SEQUENTIAL) {
            // The sequential copy phase fills 0 to 92 percent. For example, 30 done plus 15
            // elapsed of 90 gives 45/90*92 = 46. The scale is saved so a later phase can continue
            // from it.
            if (service.mergeJob.getProcessStatus() == ProcessStatus.VIDEO_COPY) {
                service.progressFraction =
                        ((double) (service.currentDuration + mergerService.segmentElapsed) * 1.0 /
                                (double) service.totalDuration.longValue()) * 92.0;
                PreferenceStore.put(service, Integer.class, "process_factor", 92);
            } else if (service.mergeJob.getProcessStatus() == ProcessStatus.CONVERTING_VIDEOS) {
                service.progressFraction =
                        ((double) (service.currentDuration + mergerService.segmentElapsed) * 1.0 /
                                (double) service.totalDuration.longValue()) * 97.0;
                PreferenceStore.put(service, Integer.class, "process_factor", 97);
            } else {
                // Later phases map this segment's elapsed share onto the range from the saved
                // scale up to 99.99. For example, scale 92 with 45 of 90 gives 92 + 7.99*0.5 =
                // 95.995; with no saved scale, the range starts at 0.
                int factor = PreferenceStore.getWithDefault(service, Integer.class, "process_factor", 0).intValue();
                service.progressFraction =
                        (((99.99 - (double) factor) *
                                (((double) (mergerService.segmentElapsed)) * 1.0 /
                                        (double) service.totalDuration.longValue())) + (double) factor);
            }
        } else {
            // Other merge types use the plain share of the total duration across 0 to 100 percent.
            service.progressFraction =
                    ((double) (service.currentDuration + mergerService.segmentElapsed) * 1.0 /
                            (double) service.totalDuration.longValue()) * 100.0;
        }

        // Caps at 100. A zero totalDuration gives Infinity, capped to 100, or NaN when nothing has
        // elapsed.
        mergerService.progressFraction = Math.min(service.progressFraction, 100.0);
        NotificationHelper nh = service.notificationHelper;
        int notifProgress = (int) service.progressFraction;

        if (!nh.isStopped) {
            long now = System.currentTimeMillis();
            // Allows at most one notification update per 2000 ms, dropping values in between. The
            // bar shows the truncated percent, so 46.9 shows as 46.
            if (now - nh.lastUpdateTime > 2000L) {
                nh.lastUpdateTime = now;
                nh.builder.setProgress(100, notifProgress, false);
                nh.getNotificationManager().notify(111, nh.builder.build());
            }
        }

        // Listeners get every update, unthrottled, with the capped fraction.
        Iterator iterator = ((HashSet<MergeListener>) mergerService.listeners).iterator();
        while (iterator.hasNext()) {
            ((MergeListener) iterator.next())
                    .onProgressUpdate(mergerService.progressFraction, mergerService.totalDuration);
        }
    }

    @Override
    public final void onStart() {}
}
