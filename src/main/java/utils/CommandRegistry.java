package utils;

import com.selvivan.video_merger.model.BugReport;

/**
 * Holds the report of the running merge: the last ffmpeg command, its error text and the input
 * count. A failed merge sends it as its bug report.
 */
public final class CommandRegistry {
    private static CommandRegistry instance;
    /** The running merge's report; cleared (null) once a failed merge has sent it. */
    public static BugReport report;

    public static synchronized CommandRegistry getInstance() {
        if (instance == null) {
            instance = new CommandRegistry();
        }
        return instance;
    }

    public static synchronized BugReport getReport() {
        if (report == null) {
            report = new BugReport();
        }
        return report;
    }

    public static BugReport getSession() {
        return getReport();
    }
}
