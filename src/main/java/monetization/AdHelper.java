package monetization;

import app.ffmpeg.FFmpegTaskQueue;
import app.lifecycle.AppComponents;
import app.merger.MergeProcessCallback;
import app.push.SocketUtils;

/**
 * The application-wide holder that CustomApplication creates at start (CustomApplication.adHelper).
 * MergerService keeps its FFmpeg queue, runner and job store here, so every instance shares them.
 */
public final class AdHelper {
    public FFmpegTaskQueue ffmpegQueue;
    public MergeProcessCallback ffmpegQueueHolder;
    public SocketUtils socketUtils;
    public AppComponents appComponents;

    public AppComponents loadCallbackHolder() {
        if (appComponents == null) {
            appComponents = new AppComponents();
        }
        return appComponents;
    }
}
