// Stand-in for FFmpegKit (com.arthenica.ffmpegkit, no longer served): one run of Debian's `ffmpeg`
// with the program's own arguments, as a real process. Each output line goes to the log callback,
// each progress line also to the statistics callback; the exit code is the return code.
package com.arthenica.ffmpegkit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpegSession {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final long sessionId = NEXT_ID.getAndIncrement();
    private final String[] arguments;
    private final FFmpegSessionCompleteCallback completeCallback;
    private final LogCallback logCallback;
    private final StatisticsCallback statisticsCallback;
    private volatile Process process;
    private volatile boolean cancelled;
    private volatile ReturnCode returnCode;

    FFmpegSession(String[] arguments, FFmpegSessionCompleteCallback completeCallback,
                  LogCallback logCallback, StatisticsCallback statisticsCallback) {
        this.arguments = arguments;
        this.completeCallback = completeCallback;
        this.logCallback = logCallback;
        this.statisticsCallback = statisticsCallback;
    }

    public long getSessionId() {
        return sessionId;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    /** Log lines are handed over on the reading thread before completion, so none are left. */
    public boolean thereAreAsynchronousMessagesInTransmit() {
        return false;
    }

    public void cancel() {
        cancelled = true;
        Process p = process;
        if (p != null) {
            p.destroy();
        }
    }

    /** Runs the process to its end on the calling thread, then calls the complete callback. */
    void run() {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        int code;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectInput(new File("/dev/null")).start();
            // A cancel that came before the process was set ends it here.
            if (cancelled) {
                process.destroy();
            }
            readLines(process.getInputStream());
            code = process.waitFor();
        } catch (IOException | InterruptedException e) {
            log(String.valueOf(e.getMessage()) + "\n");
            code = 255;
        }
        returnCode = new ReturnCode(cancelled ? 255 : code);
        FFmpegKitConfig.finishSafWrites(arguments, returnCode.isValueSuccess());
        FFmpegKit.finished(this);
        if (completeCallback != null) {
            completeCallback.apply(this);
        }
    }

    // ffmpeg ends progress lines with '\r' and the others with '\n'.
    private void readLines(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n' || b == '\r') {
                if (line.size() > 0) {
                    deliver(line.toString("UTF-8"));
                    line.reset();
                }
            } else {
                line.write(b);
            }
        }
        if (line.size() > 0) {
            deliver(line.toString("UTF-8"));
        }
    }

    private void deliver(String text) {
        log(text + "\n");
        Statistics statistics = Statistics.parse(text);
        if (statistics != null && statisticsCallback != null) {
            statisticsCallback.apply(statistics);
        }
    }

    private void log(String text) {
        if (logCallback != null) {
            logCallback.apply(new Log(text));
        }
    }
}
