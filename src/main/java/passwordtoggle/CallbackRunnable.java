package passwordtoggle;

import app.merge.ProcessingPresenter;
import app.merge.UploadResultCallback;

/** On the main thread, once the output file is made: the bound service starts the merge of the job. */
public final class CallbackRunnable implements Runnable {
    public final UploadResultCallback callback;
    public final int kind;

    public CallbackRunnable(UploadResultCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ProcessingPresenter host = callback.host;
        host.mergerService.startMerge(host.mergeModel, host.reviewHelper);
    }
}
