/*
 * Runs once media has been picked: it shows a spinner dialog if the activity is still alive, turns
 * each selected MediaItem into an InputFile and gives the list to a new MergeInfoCollector stored
 * on the activity. The activity's loading flag is set before extractNext starts the work. When the
 * collector finishes, PickerDialogHandler posts the result list to the activity's main handler
 * through a CompletionRunnable.
 */
package com.selvivan.video_merger.screens.newFilePicker;

import android.app.ProgressDialog;
import android.os.Build;

import java.util.ArrayList;

import com.selvivan.video_merger.mergerModule.model.InputFile;

import completion.CompletionRunnable;
import app.ffmpeg.FFmpegTaskQueue;
import mediapicker.model.MediaItem;
import video.merge.MergeInfoCollector;

public final class MediaLoadTask implements Runnable {

    public final MediaPickerActivity activity;

    public MediaLoadTask(MediaPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A finishing or destroyed activity gets no dialog, but the file list is still built and
        // extraction still starts.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            // The dialog is created once and reused on later runs.
            if (activity.progressDialog == null) {
                ProgressDialog dialog = new ProgressDialog(activity, 2);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setMessage(activity.getString(2131952326));
                dialog.setCancelable(false);
                activity.progressDialog = dialog;
            }
            activity.progressDialog.show();
        }

        activity.mediaHelper = new MergeInfoCollector(FFmpegTaskQueue.getInstance());

        final ArrayList<InputFile> files = new ArrayList<>();

        for (MediaItem item : activity.getViewModel().selectedItems.getValue()) {
            String path = item.getPath();
            final String title = item.getTitle();
            final String uri = item.getUri() != null ? item.getUri().toString() : null;

            String extension = null;

            // The extension is the text after the last dot, e.g. "clip.final.mp4" gives "mp4";
            // "clip." gives an empty string and so null, as does a title with no dot.
            if (title != null && title.contains(".")) {
                int index = title.lastIndexOf(".") + 1;
                extension = title.substring(index).trim();

                if (extension.isEmpty()) {
                    extension = null;
                }
            }

            // Below API 29 the path is joined with the file name
            if (Build.VERSION.SDK_INT < 29) {
                path = item.getPath() + "/" + item.getTitle();
            }

            // The uri string is null for items without a Uri.
            files.add(new InputFile(item.getTitle(), path, uri, extension));
        }

        final MergeInfoCollector mh = activity.mediaHelper;
        mh.items = files;

        activity.loading = true;

        // The listener is set before extractNext so the result has somewhere to go.
        mh.listener = new PickerDialogHandler();
        mh.extractNext();
    }

    public final class PickerDialogHandler implements MergeInfoCollector.ResultListener {

        @Override
        public final void onComplete(ArrayList list) {
            // Completion runs on the activity's mainHandler rather than in the caller's thread.
            activity.mainHandler.post(new CompletionRunnable(this, list));
        }

        public final MediaPickerActivity getActivity() {
            return activity;
        }
    }
}
