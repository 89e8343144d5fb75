/*
 * Checks MergeCommandHelper's derived values for a job of two clips: a 60000 ms clip trimmed with
 * offsets 10 and 50, and a whole 30000 ms clip. The trimmed clip keeps 24000 ms and starts at 6000
 * ms, which is 10 of 100 parts of 60000. SEQUENTIAL sums the kept lengths, 24000 + 30000 = 54000,
 * while SIDE_BY_SIDE takes the longest, 30000. The output format maps to a container name: MKV
 * gives "matroska", WMV gives "asf", and WAV gives an empty string.
 */
package com.selvivan.video_merger.mergerModule.mergerCommandFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selvivan.video_merger.constants.FileFormat;
import com.selvivan.video_merger.constants.MergeType;
import com.selvivan.video_merger.mergerModule.model.InputFile;
import com.selvivan.video_merger.mergerModule.model.MergeJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

// MergeJob reads the Android storage paths.
@RunWith(RobolectricTestRunner.class)
public class MergeCommandHelperTest {

    @Test
    public void trimmedClipsGiveStartTimesAndSumOrLongestDuration() {
        InputFile trimmed = new InputFile("/a.mp4", null, 60000L, true, true, "mp4");
        trimmed.setStartOffset(10);
        trimmed.setEndOffset(50);
        InputFile whole = new InputFile("/b.mp4", null, 30000L, true, true, "mp4");
        ArrayList<InputFile> inputs = new ArrayList<>();
        inputs.add(trimmed);
        inputs.add(whole);
        MergeCommandHelper helper = new MergeCommandHelper();
        // The helper reads the job directly from this field; the media-info list is left empty.
        helper.mergeJob = new MergeJob(new ArrayList<>(), inputs, false);

        assertEquals(24000 + 30000, helper.computeDuration(MergeType.SEQUENTIAL));
        assertEquals(30000, helper.computeDuration(MergeType.SIDE_BY_SIDE));
        assertTrue(helper.hasStartTrim(0));
        assertEquals("00:00:06.000", helper.formatStartTime(0));
        assertEquals("24.000", helper.formatDurationSeconds(0));
        // The segment duration is a boxed Long, and it is null for a clip with no trim, as the
        // index 1 checks show.
        assertEquals(Long.valueOf(24000), helper.getSegmentDuration(0));
        assertFalse(helper.hasStartTrim(1));
        assertNull(helper.getSegmentDuration(1));

        helper.mergeJob.setOutputFormat(FileFormat.MKV);
        assertEquals("matroska", helper.getFormatName());
        helper.mergeJob.setOutputFormat(FileFormat.WMV);
        assertEquals("asf", helper.getFormatName());
        helper.mergeJob.setOutputFormat(FileFormat.WAV);
        assertEquals("", helper.getFormatName());
    }
}
