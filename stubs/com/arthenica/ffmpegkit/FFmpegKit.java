// Stand-in for FFmpegKit (com.arthenica.ffmpegkit, no longer served): starts sessions that run
// Debian's `ffmpeg` on a background thread and cancels them.
package com.arthenica.ffmpegkit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FFmpegKit {
    private static final Map<Long, FFmpegSession> RUNNING = new ConcurrentHashMap<>();

    public static FFmpegSession executeWithArgumentsAsync(String[] arguments,
                                                          FFmpegSessionCompleteCallback completeCallback,
                                                          LogCallback logCallback,
                                                          StatisticsCallback statisticsCallback) {
        final FFmpegSession session = new FFmpegSession(arguments, completeCallback, logCallback, statisticsCallback);
        RUNNING.put(session.getSessionId(), session);
        // Each session runs on its own daemon thread with no concurrency limit, unlike FFmpegKit,
        // which queues async sessions on a fixed pool.
        Thread thread = new Thread(session::run, "ffmpeg-session-" + session.getSessionId());
        thread.setDaemon(true);
        thread.start();
        return session;
    }

    /** Session id 0 cancels every running session. */
    public static void cancel(long sessionId) {
        for (FFmpegSession session : RUNNING.values()) {
            if (sessionId == 0 || session.getSessionId() == sessionId) {
                session.cancel();
            }
        }
    }

    static void finished(FFmpegSession session) {
        RUNNING.remove(session.getSessionId());
    }
}
