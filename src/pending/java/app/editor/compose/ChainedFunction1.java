/*
 * Wraps one of two one-argument behaviours behind a single Function1, chosen by caseIndex at
 * construction. The two Object fields change meaning with the case, so each caseIndex must be
 * paired with matching argument types or invoke fails with a ClassCastException.
 */
package app.editor.compose;

import Fc.Unit;
import f0.o0_2;
import f0.z1_2;

// One-argument callback: case 0 seeks from a slider value, otherwise forwards the value to two callbacks.
public final class ChainedFunction1 implements Tc.Function1 {

    public final Object firstRef;
    public final Object secondRef;
    /**
     * 0 expects an EditorViewModel and a progress state; every other value expects two Function1
     * callbacks.
     */
    public final int caseIndex;

    public ChainedFunction1(int caseIndex, Object first, Object second) {
        this.caseIndex  = caseIndex;
        this.firstRef   = first;
        this.secondRef  = second;
    }

    @Override
    public Object invoke(Object value) {
        switch (caseIndex) {
            case 0: {
                EditorViewModel viewModel = (EditorViewModel) firstRef;
                z1_2 progressState = (o0_2) secondRef;

                Float progress   = (Float) value;
                Number range     = (Number) progressState.getValue();
                // Float times long is computed in float, then truncated to long; progress 50 with
                // a range of 1000 gives 50*1000/200 = 250.
                long seekPos     = (long) (progress * range.longValue() / 200.0f);

                viewModel.listener.seekToTime(seekPos);
                viewModel.listener.seekToPosition(seekPos, false);
                return Unit.a;
            }
            default: {
                // first callback runs before the second
                Tc.Function1 callback1 = (Tc.Function1) firstRef;
                Tc.Function1 callback2 = (Tc.Function1) secondRef;
                callback1.invoke(value);
                callback2.invoke(value);
                return Unit.a;
            }
        }
    }
}
