// Stand-in for FFmpegKit (com.arthenica.ffmpegkit, no longer served).
package com.arthenica.ffmpegkit;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
