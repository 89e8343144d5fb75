package p;

import java.util.concurrent.Executor;

/**
 * Forwards each command to the executor held by the shared instance.
 */
public final class a_2 implements Executor {
    @Override
    public final void execute(final Runnable command) {
        // Looks up the singleton on every call, creating it on first use.
        b_2.b0().m.n.execute(command);
    }
}
