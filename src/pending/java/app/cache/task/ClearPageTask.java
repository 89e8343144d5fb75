/*
 * Runnable that first sets the owner's current value to null and then asks the owner to load the
 * same key again with the stored context, so each reload begins with no current entry.
 */
package app.cache.task;

import android.content.Context;

public final class ClearPageTask implements Runnable {
    public final PageLoader owner;
    public final Context context;
    public final String key;

    public ClearPageTask(PageLoader owner, Context context, String key) {
        this.owner = owner;
        this.context = context;
        this.key = key;
    }

    @Override
    public final void run() {
        PageLoader owner = this.owner;
        owner.current = null;
        owner.load(this.context, key);
    }
}
