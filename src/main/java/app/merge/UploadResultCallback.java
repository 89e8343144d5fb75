/*
 * Called when the output file task finishes. It stores the result as the job's SAF path and the
 * created URI as its output URI, then posts a CallbackRunnable to host.mainHandler.
 */
package app.merge;

import android.net.Uri;

import passwordtoggle.CallbackRunnable;

public final class UploadResultCallback {
    public final ProcessingPresenter host;
    public final Uri resultUri;

    public UploadResultCallback(ProcessingPresenter host, Uri resultUri) {
        this.host = host;
        this.resultUri = resultUri;
    }

    public final void onUploadDone(String result) {
        ProcessingPresenter host = this.host;
        // Both job fields are set before the post, so the posted runnable sees them.
        host.mergeModel.setOutputSafPath(result);
        host.mergeModel.setOutputUri(resultUri.toString());
        host.mainHandler.post(new CallbackRunnable(this, 1));
    }
}
