/*
 * run clears the picker's loading flag and dismisses its progress dialog, then collects the probed
 * files that lack video. A MediaPickerListener gets both that list and the full one. With no such
 * files it goes straight to onKeepAll; otherwise a dialog lets the user choose onRemoveSelected or
 * onKeepAll.
 */
package completion;

import android.app.AlertDialog;

import com.selvivan.video_merger.R;
import com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor.MediaInfo;
import com.selvivan.video_merger.screens.newFilePicker.MediaLoadTask;
import com.selvivan.video_merger.screens.newFilePicker.MediaPickerActivity;
import com.selvivan.video_merger.screens.newFilePicker.MediaPickerListener;

import java.util.ArrayList;

/**
 * Runs on the main thread once every picked file was probed: it closes the progress dialog, then
 * hands the probed files on. Files without a video stream are offered for removal first.
 */
public final class CompletionRunnable implements Runnable {
    public final MediaLoadTask.PickerDialogHandler handler;
    /**
     * Raw list; run casts every element to MediaInfo, so any other element type throws
     * ClassCastException.
     */
    public final ArrayList list;

    public CompletionRunnable(MediaLoadTask.PickerDialogHandler handler, ArrayList list) {
        this.handler = handler;
        this.list = list;
    }

    @Override
    public void run() {
        MediaPickerActivity activity = handler.getActivity();
        activity.loading = false;
        if (activity.progressDialog != null) activity.progressDialog.dismiss();
        ArrayList<MediaInfo> withoutVideo = new ArrayList<>();
        for (Object item : list) {
            MediaInfo info = (MediaInfo) item;
            // Null and empty video stream info both count as having no video.
            if (info.getVideoStreamInfo() == null || info.getVideoStreamInfo().isEmpty()) withoutVideo.add(info);
        }
        MediaPickerListener listener = new MediaPickerListener(handler, withoutVideo, list);
        if (withoutVideo.isEmpty()) {
            listener.onKeepAll();
            return;
        }
        // A dialog needs a live window; when the activity is finishing or destroyed, neither
        // listener method runs.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.picker_files_without_video, withoutVideo.size()))
                .setPositiveButton(R.string.picker_remove_them, (dialog, which) -> listener.onRemoveSelected())
                .setNegativeButton(R.string.picker_keep_all, (dialog, which) -> listener.onKeepAll())
                .show();
    }
}
