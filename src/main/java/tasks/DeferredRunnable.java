package tasks;

import app.merge.ProcessingPresenter;
import app.merge.UploadErrorCallback;

/** On the main thread, after the output check: the bound service starts the merge of the job. */
public final class DeferredRunnable implements Runnable {
    public final UploadErrorCallback callback;
    public final int kind;

    public DeferredRunnable(UploadErrorCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ProcessingPresenter host = callback.host;
        host.mergerService.startMerge(host.mergeModel, host.reviewHelper);
    }
}
