/*
 * A Runnable whose run method does nothing, for callers that require one.
 */
package app.merger;

public final class EmptyRunnable implements Runnable {

    @Override
    public final void run() {}
}
