// Stand-in for FFmpegKit (com.arthenica.ffmpegkit, no longer served): one log line of the process.
package com.arthenica.ffmpegkit;

public class Log {
    private final String message;

    public Log(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
