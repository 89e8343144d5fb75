// Stand-in for FFmpegKit (com.arthenica.ffmpegkit, no longer served): one progress line of ffmpeg
// ("frame= ... size= 512kB time=00:00:01.20 ..."): time in milliseconds, size in bytes.
package com.arthenica.ffmpegkit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Statistics {
    private static final Pattern TIME = Pattern.compile("time=\\s*(-?)(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern SIZE = Pattern.compile("size=\\s*(\\d+)([kKmMgG]?i?B)");

    private final double time;
    private final long size;

    public Statistics(double time, long size) {
        this.time = time;
        this.size = size;
    }

    /** Parses a progress line, or gives null when the line is none. */
    static Statistics parse(String line) {
        Matcher t = TIME.matcher(line);
        if (!line.startsWith("frame=") && !line.startsWith("size=") || !t.find()) {
            return null;
        }
        double ms = (Long.parseLong(t.group(2)) * 3600 + Long.parseLong(t.group(3)) * 60
                + Double.parseDouble(t.group(4))) * 1000;
        long bytes = 0;
        Matcher s = SIZE.matcher(line);
        if (s.find()) {
            bytes = Long.parseLong(s.group(1));
            char unit = Character.toLowerCase(s.group(2).charAt(0));
            bytes *= unit == 'k' ? 1024L : unit == 'm' ? 1024L * 1024 : unit == 'g' ? 1024L * 1024 * 1024 : 1;
        }
        return new Statistics(t.group(1).isEmpty() ? ms : -ms, bytes);
    }

    public double getTime() {
        return time;
    }

    public long getSize() {
        return size;
    }
}
