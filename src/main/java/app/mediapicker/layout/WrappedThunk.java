/*
 * Wraps a no-argument function so callers always get an object back: kind 0 runs the delegate,
 * drops its value and returns Unit, and any other kind returns the delegate's own result.
 */
package app.mediapicker.layout;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class WrappedThunk implements Function0 {
    public final int kind;
    public final Function0 delegate;

    public WrappedThunk(int kind, Function0 delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                delegate.invoke();
                return Unit.INSTANCE;
            default:
                return delegate.invoke();
        }
    }
}
