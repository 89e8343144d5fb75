/*
 * Starts a ContextHolder for the host activity and its ad container. It is posted by
 * UserTypeObserver for non-premium users, and any exception it throws is printed and swallowed.
 */
package app.merge;

import androidx.fragment.app.FragmentActivity;

import ads.ContextHolder;

public final class MergeProcessRunnable implements Runnable {
    public final ProcessingPresenter host;

    public MergeProcessRunnable(ProcessingPresenter host) {
        this.host = host;
    }

    @Override
    public final void run() {
        ProcessingPresenter host = this.host;
        try {
            FragmentActivity activity;
            new ContextHolder(activity = host.activity, host.binding.adContainer, activity).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
