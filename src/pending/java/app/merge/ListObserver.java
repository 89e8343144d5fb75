/*
 * Observer that passes each non-null list, together with host.dialogListener, to
 * host.statsTracker.submitList.
 */
package app.merge;

import androidx.lifecycle.Observer;

import java.util.List;

public final class ListObserver implements Observer {
    public final ProcessingPresenter host;

    public ListObserver(ProcessingPresenter host) {
        this.host = host;
    }

    @Override
    public final void onChanged(Object value) {
        List list = (List) value;
        ProcessingPresenter host = this.host;
        // A null list is never submitted. The host.getClass() call only dereferences host.
        if (list == null) {
            host.getClass();
        } else {
            host.statsTracker.submitList(list, host.dialogListener);
        }
    }
}
