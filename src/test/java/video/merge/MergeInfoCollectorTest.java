/*
 * Runs MergeInfoCollector over clips that the ffmpeg command line generates in a temporary folder,
 * and checks the MediaInfo produced for each input: duration in milliseconds, resolution, streams,
 * codecs, name and URI. The collect helper sets the collector's items and listener fields
 * directly, calls extractNext, then idles until the listener has delivered the whole list. Results
 * come back in input order, which is why the tests index them by position.
 */
package video.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import app.ffmpeg.FFmpegTaskQueue;
import app.ffmpeg.TestVideos;

import com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor.MediaInfo;
import com.selvivan.video_merger.mergerModule.model.InputFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MergeInfoCollectorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private List<MediaInfo> collect(InputFile... items) throws Exception {
        MergeInfoCollector collector = new MergeInfoCollector(FFmpegTaskQueue.getInstance());
        collector.items = new ArrayList<>(Arrays.asList(items));
        final List<MediaInfo> results = new ArrayList<>();
        // The flag is a one-element array so that the lambda can set it; the listener is expected
        // to fire once with every result.
        final boolean[] done = {false};
        collector.listener = list -> {
            results.addAll(list);
            done[0] = true;
        };
        collector.extractNext();
        TestVideos.idleUntil(() -> done[0]);
        return results;
    }

    @Test
    public void probeReadsDurationSizeAndStreamsOfPickedVideos() throws Exception {
        File withAudio = TestVideos.clip(tmp.getRoot(), "a.mp4", 2, true);
        File plain = TestVideos.clip(tmp.getRoot(), "plain.mp4", 1, false);
        File turned = new File(tmp.getRoot(), "b.mp4");
        // The stream copy keeps the 320x240 pixels but adds 90-degree rotation metadata, so the
        // probe is expected to report 240x320.
        TestVideos.run(Arrays.asList("ffmpeg", "-v", "error", "-i", plain.getPath(), "-c", "copy",
                "-metadata:s:v:0", "rotate=90", turned.getPath()));
        String uri = Uri.fromFile(withAudio).toString();

        List<MediaInfo> infos = collect(new InputFile("a.mp4", withAudio.getPath(), uri, "mp4"),
                new InputFile(turned.getPath(), "mp4"));

        assertEquals(2, infos.size());
        MediaInfo a = infos.get(0);
        // The duration may be up to 60 ms either side of 2000, so encoder rounding at the clip's
        // end does not fail the test.
        assertEquals(2000, a.getFileDuration(), 60);
        assertEquals("320x240", a.getResolution());
        assertEquals(1, a.getVideoStreamInfo().size());
        assertEquals("h264", a.getVideoStreamInfo().get(0).getCodec());
        assertEquals(1, a.getAudioStreamCount());
        assertEquals("aac", a.getAudioCodec());
        assertEquals(44100, a.getSampleRate());
        assertEquals("yuv420p", a.getPixelFormat());
        assertEquals("a.mp4", a.getFileName());
        assertEquals(uri, a.getInputFileUri());
        MediaInfo b = infos.get(1);
        assertEquals(1000, b.getFileDuration(), 60);
        // turned a quarter: width and height swap
        assertEquals("240x320", b.getResolution());
        assertEquals(0, b.getAudioStreamCount());
    }

    @Test
    public void fileWithoutDurationIsReadAgainInFullAndBrokenFileGivesNoStreams() throws Exception {
        // A raw h264 stream has no container duration, so the expected 2000 ms, within 100, must
        // come from reading the whole stream.
        File raw = TestVideos.clip(tmp.getRoot(), "raw.h264", 2, false, "-f", "h264");
        MediaInfo rawInfo = collect(new InputFile(raw.getPath(), "h264")).get(0);
        assertEquals(2000, rawInfo.getFileDuration(), 100);
        assertEquals("320x240", rawInfo.getResolution());

        File broken = tmp.newFile("broken.mp4");
        Files.write(broken.toPath(), "not a video".getBytes());
        // A file that ffmpeg cannot parse still yields one entry, with zero duration, no video
        // streams and ffmpeg's error text, so one bad input does not stop the collection.
        List<MediaInfo> infos = collect(new InputFile(broken.getPath(), "mp4"));
        assertEquals(1, infos.size());
        assertEquals(0, infos.get(0).getFileDuration());
        assertEquals(0, infos.get(0).getVideoStreamInfo().size());
        assertTrue(infos.get(0).getInfoMessage().contains("Invalid data found when processing input"));
    }
}
