package com.selvivan.video_merger.mergerModule.mergerCommandFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The -filter_complex graph of the one-command merge: its filter chains, the output label of each
 * chain in order, and a counter that keeps every label unique.
 */
public final class FilterComplex {
    public final ArrayList<String> filters = new ArrayList<>();
    public final ArrayList<String> labels = new ArrayList<>();
    public int counter = 0;

    public enum VideoStackType {
        SIDE_BY_SIDE,
        TOP_DOWN
    }

    /** Milliseconds as ffmpeg seconds, e.g. 4500 gives "4.500". */
    public static String formatSeconds(long milliseconds) {
        return String.format(Locale.US, "%.3f", milliseconds / 1000.0);
    }

    /** ["a", "b"] gives "[a][b]". */
    public static String joinLabels(List<String> labels) {
        StringBuilder joined = new StringBuilder();
        for (String label : labels) {
            joined.append('[').append(label).append(']');
        }
        return joined.toString();
    }

    /** Centres the video of label in a width x height frame. */
    public void addPad(int width, int height, String label) {
        String output = "pad_" + (++counter);
        filters.add("[" + label + "]pad=" + width + ":" + height + ":(ow-iw)/2:(oh-ih)/2,setsar=1[" + output + "]");
        labels.add(output);
    }

    /**
     * One audio chain: cut to durationMs when given, set the volume, delay by delayMs when given,
     * and bring it to one stereo format so that chains can be joined or mixed.
     */
    public void addAudio(String location, Long durationMs, float volume, Long delayMs) {
        String output = "a_" + (++counter);
        StringBuilder chain = new StringBuilder("[" + location + "]");
        if (durationMs != null) {
            chain.append("atrim=duration=").append(formatSeconds(durationMs)).append(',');
        }
        chain.append("volume=").append(String.format(Locale.US, "%.1f", volume));
        if (delayMs != null && delayMs > 0) {
            chain.append(",adelay=").append(delayMs).append('|').append(delayMs);
        }
        chain.append(",aresample=48000,aformat=sample_fmts=fltp:channel_layouts=stereo[").append(output).append(']');
        filters.add(chain.toString());
        labels.add(output);
    }

    /** Mixes the given audio labels into one track as long as the longest. */
    public void mixAudio(List<String> audioLabels) {
        String output = "amix_" + (++counter);
        filters.add(joinLabels(audioLabels) + "amix=inputs=" + audioLabels.size() + ":duration=longest[" + output + "]");
        labels.add(output);
    }
}
