package storage;

import java.io.File;

import app.merge.UploadErrorCallback;

/**
 * Checks the output path before a merge starts: its folder is made if missing; the path goes back
 * to the callback ("uri_is_null" when there is none).
 */
public final class FileCheckTask implements Runnable {
    public final String path;
    public final String extension;
    public final UploadErrorCallback callback;

    public FileCheckTask(String path, String extension, UploadErrorCallback callback) {
        this.path = path;
        this.extension = extension;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (path == null) {
            callback.onUploadResult("uri_is_null");
            return;
        }
        File parent = new File(path).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        callback.onUploadResult(path);
    }
}
