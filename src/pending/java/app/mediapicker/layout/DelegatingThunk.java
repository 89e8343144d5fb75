/*
 * Defers a call chosen by kind: kinds 0 and 1 invoke the delegate as a Function0 and return its
 * result, and any other kind returns Q() called on it as an n_2.
 */
package app.mediapicker.layout;

import kotlin.jvm.functions.Function0;

import f0.n_2;

public final class DelegatingThunk implements Function0 {
    public final int kind;
    /**
     * Its runtime type has to match kind, or invoke throws ClassCastException.
     */
    public final Object delegate;

    public DelegatingThunk(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ((Function0) delegate).invoke();
            case 1:
                return ((Function0) delegate).invoke();
            default:
                return ((n_2) delegate).Q();
        }
    }
}
