/*
 * Creates the output file named by the merge job through AdManager. On success it starts an
 * OutputFileTask on a new thread with the URI string, an UploadResultCallback and the format's
 * extension. If creation throws, the merge fails through mergerService.
 */
package app.merge;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import ads.AdManager;
import util.OutputFileTask;

public final class MergeStartRunnable implements Runnable {
    public final ProcessingPresenter host;

    public MergeStartRunnable(ProcessingPresenter host) {
        this.host = host;
    }

    @Override
    public final void run() {
        ProcessingPresenter host = this.host;
        FragmentActivity activity = host.activity;
        String outputFileName = host.mergeModel.getOutputFileName();
        Uri uri;
        try {
            // Any failure while creating the output file is printed and fails the merge; uri
            // stays null, so no task starts.
            uri = AdManager.createOutputFile(activity, outputFileName).getUri();
        } catch (Exception e) {
            e.printStackTrace();
            host.mergerService.fail(activity.getString(2131952147), false);
            uri = null;
        }
        // The extension is read even when uri is null, but it is used only when a task is started.
        String extension = host.mergeModel.getOutputFormat().getExtension();
        if (uri != null) {
            String uriString = String.valueOf(uri);
            UploadResultCallback callback = new UploadResultCallback(host, uri);
            // The task runs on its own thread, and UploadResultCallback later posts the follow-up
            // work to host.mainHandler.
            new Thread(new OutputFileTask(uriString, callback, extension)).start();
        }
    }
}
