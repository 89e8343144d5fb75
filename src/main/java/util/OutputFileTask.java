package util;

import android.net.Uri;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

import app.merge.UploadResultCallback;
import utils.PathUtils;

/** Turns the new output file's URI into the path ffmpeg writes to (its SAF parameter). */
public final class OutputFileTask implements Runnable {
    public final String uri;
    public final UploadResultCallback callback;
    public final String extension;

    public OutputFileTask(String uri, UploadResultCallback callback, String extension) {
        this.uri = uri;
        this.callback = callback;
        this.extension = extension;
    }

    @Override
    public final void run() {
        callback.onUploadDone(FFmpegKitConfig.getSafParameterForWrite(PathUtils.appContext, Uri.parse(uri), extension));
    }
}
