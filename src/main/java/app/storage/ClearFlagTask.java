/*
 * Runnable that sets the shared SyncState.busy flag back to false whenever it runs.
 */
package app.storage;

public final class ClearFlagTask implements Runnable {
    @Override
    public final void run() {
        SyncState.busy = false;
    }
}
