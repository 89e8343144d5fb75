/*
 * Supplies a new SetupListener on every invoke call, acting as a Kotlin no-argument function.
 */
package app.chip.factory;

import kotlin.jvm.functions.Function0;
import app.setup.SetupListener;

public final class NewInstanceFactory implements Function0 {
    @Override
    public final Object invoke() {
        return new SetupListener();
    }
}
