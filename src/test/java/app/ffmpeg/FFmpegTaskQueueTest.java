/*
 * Runs real ffmpeg sessions through the FFmpegTaskQueue instance and checks what its
 * SessionListener callbacks report. Result records the success and error logs and a finish flag.
 * TestVideos.idleUntil runs the main looper until a flag is set or 30 seconds pass. The tests
 * cover a concat merge measured against MergeCommandHelper's computed length and cancelAll ending
 * the running session and emptying the queue. They also cover a task queued after cancelAll
 * starting only once the cancelled session has a return code, and a listener reached with no other
 * reference to it.
 */
package app.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.selvivan.video_merger.constants.MergeType;
import com.selvivan.video_merger.mergerModule.mergerCommandFactory.MergeCommandHelper;
import com.selvivan.video_merger.mergerModule.model.CommandLine;
import com.selvivan.video_merger.mergerModule.model.InputFile;
import com.selvivan.video_merger.mergerModule.model.MergeJob;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FFmpegTaskQueueTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static class Result extends SessionListener {
        /**
         * Volatile, so the polling loop sees writes from whichever thread delivers the callbacks.
         */
        volatile String success;
        volatile String error;
        volatile boolean finished;

        @Override
        public void onSuccess(String log) {
            success = log;
        }

        @Override
        public void onError(String log) {
            error = log;
        }

        @Override
        public void onFinished() {
            finished = true;
        }
    }

    @Test
    public void concatMergeOfTwoClipsLastsAsLongAsBoth() throws Exception {
        File first = TestVideos.clip(tmp.getRoot(), "first.mp4", 2, true);
        File second = TestVideos.clip(tmp.getRoot(), "second.mp4", 1, true);
        ArrayList<InputFile> inputs = new ArrayList<>();
        inputs.add(new InputFile(first.getPath(), Uri.fromFile(first).toString(), 2000L, true, true, "mp4"));
        inputs.add(new InputFile(second.getPath(), Uri.fromFile(second).toString(), 1000L, true, true, "mp4"));
        MergeCommandHelper helper = new MergeCommandHelper();
        helper.mergeJob = new MergeJob(new ArrayList<>(), inputs, true);

        // The concat stage of the merge: "-f concat -safe 0" over a list of the parts, streams copied.
        File list = new File(tmp.getRoot(), "merge.txt");
        // One line per part in concat's list syntax, in play order: first, then second.
        Files.write(list.toPath(), ("file '" + first + "'\nfile '" + second + "'\n").getBytes());
        File output = new File(tmp.getRoot(), "merged.mp4");
        CommandLine.Builder builder = new CommandLine.Builder();
        // -safe 0 lets the list name absolute paths.
        builder.args.addAll(Arrays.asList("-y", "-hide_banner", "-f", "concat", "-safe", "0"));
        builder.addInput(list.getPath());
        builder.addExtraArgs("-c copy");
        builder.output = output.getPath();

        Result result = new Result();
        FFmpegTaskQueue.getInstance().enqueue(builder.build().toArray(), result);
        TestVideos.idleUntil(() -> result.finished);

        // If the merge did not succeed, the error log becomes the failure message.
        assertTrue(result.error, result.success != null);
        // The sequential length is 2000 + 1000 = 3000 ms, and the merged file must probe at 3.0 s
        // within 0.1.
        long expected = helper.computeDuration(MergeType.SEQUENTIAL);
        assertEquals(3000, expected);
        assertEquals(expected / 1000.0, TestVideos.probeSeconds(output), 0.1);
    }

    @Test
    public void cancelAllStopsTheRunningSessionWithAnErrorAndDropsTheQueuedOnes() throws Exception {
        Result running = new Result();
        Result queued = new Result();
        FFmpegTaskQueue queue = FFmpegTaskQueue.getInstance();
        // A 600 s test source into the null muxer keeps this session running when cancelAll is
        // called.
        queue.enqueue(new String[]{"-f", "lavfi", "-i", "testsrc=duration=600", "-f", "null", "-"}, running);
        queue.enqueue(new String[]{"-f", "lavfi", "-i", "testsrc=duration=1", "-f", "null", "-"}, queued);
        queue.cancelAll();
        TestVideos.idleUntil(() -> running.finished);
        // The pause gives a kept task time to start and report before the checks.
        Thread.sleep(300);
        TestVideos.idleUntil(() -> true);

        assertTrue(running.error != null);
        assertFalse(queued.finished);
        assertTrue(queue.getQueue().isEmpty());
    }

    @Test
    public void aTaskEnqueuedRightAfterCancelAllWaitsForTheCancelledSessionToEnd() throws Exception {
        final FFmpegTaskQueue queue = FFmpegTaskQueue.getInstance();
        Result running = new Result();
        // A one-element array lets the anonymous listener write a flag the test reads.
        final boolean[] previousEndedAtStart = new boolean[1];
        Result next = new Result() {
            @Override
            public void onStart() {
                // the queue still holds the session before this task's own
                previousEndedAtStart[0] = queue.currentSession.getReturnCode() != null;
            }
        };
        queue.enqueue(new String[]{"-f", "lavfi", "-i", "testsrc=duration=600", "-f", "null", "-"}, running);
        queue.cancelAll();
        // This is queued straight after cancelAll, before the cancelled session has necessarily
        // ended.
        queue.enqueue(new String[]{"-f", "lavfi", "-i", "testsrc=duration=1", "-f", "null", "-"}, next);
        TestVideos.idleUntil(() -> next.finished);

        assertTrue(previousEndedAtStart[0]);
        assertTrue(running.error != null);
        assertTrue(next.error, next.success != null);
    }

    @Test
    public void theListenerHearsTheEndWhenNothingElseHoldsIt() throws Exception {
        final boolean[] finished = new boolean[1];
        FFmpegTaskQueue.getInstance().enqueue(new String[]{"-f", "lavfi", "-i", "testsrc=duration=2", "-f", "null", "-"},
                new SessionListener() {
                    @Override
                    public void onFinished() {
                        finished[0] = true;
                    }
                });
        // Five collections with 100 ms pauses run during the 2 s session. If the queue held the
        // listener only weakly, it would be collected and idleUntil would time out after 30 s.
        for (int i = 0; i < 5; i++) {
            System.gc();
            Thread.sleep(100);
        }
        TestVideos.idleUntil(() -> finished[0]);
    }
}
