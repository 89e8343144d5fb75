// Stand-in for FFmpegKit (com.arthenica.ffmpegkit, no longer served).
package com.arthenica.ffmpegkit;

public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}
