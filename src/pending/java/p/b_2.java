package p;

import android.os.Looper;

/**
 * Process-wide singleton holding the task executors, created lazily
 * with double-checked locking.
 */
public final class b_2 extends Be.a_2 {

    // Singleton reference, volatile for safe publication
    public static volatile b_2 n;

    // Executor that forwards to the shared instance's executor
    public static final a_2 o = new a_2();

    public final c_2 m;

    public b_2() {
        super(0);
        m = new c_2();
    }

    public static b_2 b0() {
        final b_2 local;
        // The fast path reads the volatile field once into a local and skips the lock once the
        // instance exists.
        if ((local = n) != null) {
            return local;
        }
        synchronized (b_2.class) {
            b_2 next;
            // Rechecked under the lock because another thread may have created the instance after
            // the first check.
            if ((next = n) != null) {
                return next;
            }
            n = (next = new b_2());
            return next;
        }
    }

    /**
     * Posts a runnable to the main thread's message queue.
     * Lazily creates the handler for the main looper on first use.
     */
    public final void c0(final Runnable task) {
        final c_2 holder = m;
        if (holder.o == null) {
            final Object lock;
            // The same double-checked pattern guards the handler, so only one handler is created.
            synchronized ((lock = holder.m)) {
                if (holder.o == null) {
                    holder.o = c_2.b0(Looper.getMainLooper());
                }
            }
        }
        holder.o.post(task);
    }
}
