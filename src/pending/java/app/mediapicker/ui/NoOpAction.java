package app.mediapicker.ui;

import Fc.Unit;

// Callback that does nothing.
public final class NoOpAction implements Tc.Function0 {

    /**
     * Always returns Unit.a and never null.
     */
    @Override
    public Object invoke() {
        return Unit.a;
    }
}
