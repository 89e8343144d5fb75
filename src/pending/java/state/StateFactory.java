/*
 * Creates a fresh ValueHolder holding UiState.Initial.INSTANCE each time it is invoked.
 */
package state;

import functions.NoArgFunction;
import values.ValueHolder;

public final class StateFactory implements NoArgFunction {
    @Override
    public Object invoke() {
        return new ValueHolder(UiState.Initial.INSTANCE);
    }
}
