/*
 * Content callback that draws nothing: it reads the changed bits and calls E on the composer only
 * when p returns false.
 */
package app.adjustment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeGuard implements Function2 {
    @Override
    public final Object invoke(Object composer, Object changed) {
        f0.k currentComposer = (f0.k) composer;
        int changedFlags = (Integer) changed;
        // Empty content: only skips when the composer allows it
        if (!currentComposer.p(changedFlags & 1, (changedFlags & 3) != 2)) {
            currentComposer.E();
        }

        return Unit.INSTANCE;
    }
}
