/*
 * Two-argument callback with two unrelated modes. Given a CoroutineScope, it turns a pair of
 * Floats into a TextMoveCoroutine handed to d3.e_2.d. Given a MediaPickerFooter, it re-runs
 * renderFooter with the Composer.
 */
package app.editor.compose;

import Fc.Unit;
import f0.Composer;
import f0.O0_2;
import mediapicker.screen.MediaPickerFooter;

// Two-argument callback; the constructor used decides the case.
public final class ScopedFloatPairLambda implements Tc.Function2 {

    public final Object source;
    public final int caseIndex;

    public ScopedFloatPairLambda(ke.CoroutineScope source) {
        this.caseIndex = 0;
        this.source = source;
    }

    /**
     * The int argument only selects this constructor; its value is not stored.
     */
    public ScopedFloatPairLambda(MediaPickerFooter source, int unused) {
        this.caseIndex = 1;
        this.source = source;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        switch (caseIndex) {
            case 0: {
                ke.CoroutineScope scope = (ke.CoroutineScope) source;
                float x     = (Float) arg0;
                float y     = (Float) arg1;
                // the coroutine takes the second value first
                d3.e_2.d(scope, null, null,
                        new TextMoveCoroutine(y, x, null), 3);
                return Unit.a;
            }
            default: {
                MediaPickerFooter screen = (MediaPickerFooter) source;
                Composer composer = (Composer) arg0;
                ((Integer) arg1).intValue();
                // The flags are the constant 9, not taken from any field, so every call passes the
                // same value.
                int flags = O0_2.a(9);
                screen.renderFooter(composer, flags);
                return Unit.a;
            }
        }
    }
}
