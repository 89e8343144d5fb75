// Stand-in for FFmpegKit (com.arthenica.ffmpegkit, no longer served): log level enum.
package com.arthenica.ffmpegkit;

public enum Level {
    AV_LOG_INFO
}
