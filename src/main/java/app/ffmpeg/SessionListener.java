/*
 * Base listener with empty methods, so subclasses override only the session events they need.
 */
package app.ffmpeg;

public class SessionListener {
    public void onStart() {}
    public void onFinished() {}
    public void onSuccess(String log) {}
    public void onProgress(String s) {}
    public void onError(String log) {}
}
