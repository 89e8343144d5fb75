// Stand-in for FFmpegKit (com.arthenica.ffmpegkit, no longer served).
package com.arthenica.ffmpegkit;

public interface LogCallback {
    void apply(Log log);
}
