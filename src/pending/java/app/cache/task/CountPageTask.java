package app.cache.task;

import android.content.Context;

/**
 * Runnable that increments the owner's retryCount before reloading the stored key, so load already
 * sees the raised count for this attempt.
 */
public final class CountPageTask implements Runnable {
    public final PageLoader owner;
    public final Context context;
    public final String key;

    public CountPageTask(PageLoader owner, Context context, String key) {
        this.owner = owner;
        this.context = context;
        this.key = key;
    }

    @Override
    public final void run() {
        PageLoader owner = this.owner;
        owner.retryCount++;
        owner.load(this.context, key);
    }
}
