/*
 * A no-argument function that returns the shared Unit instance on every call.
 */
package app.compose2;

import core.Unit;

import functions.NoArgFunction;

public final class UnitSupplier implements NoArgFunction {
    @Override
    // functions.NoArgFunction
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
