/*
 * Turns the trim settings of a merge job's input files into the values a merge command needs: clip
 * start times, clip lengths and the total output length. Each input stores its start and end as
 * percentages of its duration, and every method converts them to milliseconds through percentOf
 * before formatting or summing. The public mergeJob field is the only shared state and must be
 * assigned before any instance method is called. Index arguments must be non-negative and below
 * the input count, because getInputFile returns null past the end.
 */
package com.selvivan.video_merger.mergerModule.mergerCommandFactory;

import com.selvivan.video_merger.constants.MergeType;
import com.selvivan.video_merger.mergerModule.model.InputFile;
import com.selvivan.video_merger.mergerModule.model.MergeJob;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class MergeCommandHelper {
    
    public MergeJob mergeJob;
    
    // Sequential merges add up the trimmed lengths, other merge types use the longest one
    public final long computeDuration(MergeType mergerType) {
        long totalDuration = 0;
        
        switch (mergerType) {
            case SEQUENTIAL:
                for (InputFile inputFile : mergeJob.getInputFiles()) {
                    long duration = inputFile.getDuration();
                    float startOffset = inputFile.getStartOffset();
                    float endOffset = inputFile.getEndOffset();
                    // Example: a 60000 ms file trimmed from 10 to 50 percent adds 30000 - 6000 =
                    // 24000 ms; with a second, untrimmed 10000 ms file the total becomes 34000.
                    totalDuration += percentOf(duration, endOffset) - percentOf(duration, startOffset);
                }
                break;
            default:
                for (InputFile inputFile : mergeJob.getInputFiles()) {
                    long duration = inputFile.getDuration();
                    float startOffset = inputFile.getStartOffset();
                    float endOffset = inputFile.getEndOffset();
                    // Example: with the same two files this branch keeps 24000, not 34000.
                    totalDuration = Math.max(totalDuration, percentOf(duration, endOffset) - percentOf(duration, startOffset));
                }
                break;
        }
        
        return totalDuration;
    }
    
    public final String getFormatName() {
        // TS, MTS and M2TS share one container name, as do MPEG and MPG; any format without a case
        // here falls to the empty-string default.
        return switch (mergeJob.getOutputFormat()) {
            case MP4 -> "mp4";
            case WEBM -> "webm";
            case MKV -> "matroska";
            case M4V -> "m4v";
            case AVI -> "avi";
            case MOV -> "mov";
            case TS, MTS, M2TS -> "mpegts";
            case WMV -> "asf";
            case MPEG, MPG -> "mpeg2video";
            case FLV -> "flv";
            case VOB -> "vob";
            case GP3 -> "3gp";
            
            default -> "";
        };
    }
    
    public final String formatStartTime(int index) {
        InputFile inputFile = mergeJob.getInputFile(index);
        long duration = inputFile.getDuration();
        float startOffset = inputFile.getStartOffset();
        
        long startMillis = percentOf(duration, startOffset);
        Date date = new Date(startMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
        // UTC keeps the local time-zone offset out of the printed clock time; a 6000 ms start
        // prints as 00:00:06.000.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(date);
    }
    
    public final String formatDurationSeconds(int index) {
        InputFile inputFile = mergeJob.getInputFile(index);
        long duration = inputFile.getDuration();
        float startOffset = inputFile.getStartOffset();
        float endOffset = inputFile.getEndOffset();
        
        long startMillis = percentOf(duration, startOffset);
        long endMillis = percentOf(duration, endOffset);
        long segmentDuration = endMillis - startMillis;
        // Locale.US forces a dot as the decimal separator, so a 24000 ms clip prints as 24.000.
        return String.format(Locale.US, "%.3f", segmentDuration / 1000.0);
    }
    
    public final Long getSegmentDuration(int index) {
        // Returns null whenever the end offset is exactly 100, even if the start is trimmed, so a
        // null result means the clip runs to the file's end.
        if (!hasEndTrim(index)) return null;
        
        InputFile inputFile = mergeJob.getInputFile(index);
        long duration = inputFile.getDuration();
        float startOffset = inputFile.getStartOffset();
        float endOffset = inputFile.getEndOffset();
        
        long startMillis = percentOf(duration, startOffset);
        long endMillis = percentOf(duration, endOffset);
        return endMillis - startMillis;
    }
    
    
    // Returns the given percentage of a duration in milliseconds
    public static long percentOf(long milliseconds, float percent) {
        // The cast truncates toward zero: 12.5 percent of 1000 ms gives 125, and 33.3 percent of
        // 10 ms gives 3.
        return (long) (milliseconds * 1.0 * (percent / 100.0f));
    }
    
    public final boolean hasStartTrim(int index) {
        InputFile inputFile = mergeJob.getInputFile(index);
        // Compares exactly against the default 0, so even 0.01 percent counts as a start trim.
        return inputFile.getStartOffset() != 0;
    }
    
    public final boolean hasEndTrim(int index) {
        InputFile inputFile = mergeJob.getInputFile(index);
        // Any end offset other than exactly 100, the default, counts as an end trim, and
        // getSegmentDuration depends on this test.
        return inputFile.getEndOffset() != 100;
    }
    
}
