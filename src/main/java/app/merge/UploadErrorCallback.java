/*
 * Handles the result string of an upload. Unless the string is "uri_is_null", it stores the string
 * as the job's output file path. In both cases it then posts a DeferredRunnable to
 * host.mainHandler.
 */
package app.merge;

import tasks.DeferredRunnable;

public final class UploadErrorCallback {
    public final ProcessingPresenter host;

    public UploadErrorCallback(ProcessingPresenter host) {
        this.host = host;
    }

    public final void onUploadResult(String result) {
        boolean isNullUri = result.equals("uri_is_null");
        ProcessingPresenter host = this.host;
        if (!isNullUri) {
            host.mergeModel.setOutputFilePath(result);
        }
        host.mainHandler.post(new DeferredRunnable(this, 1));
    }
}
