/*
 * Pairs one FFmpeg argument array with the listener to notify when it runs.
 */
package app.ffmpeg;

public final class FFmpegTask {
    public String[] args;
    public SessionListener listener;
}
