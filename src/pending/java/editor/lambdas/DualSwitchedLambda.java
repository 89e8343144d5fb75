/*
 * Function2 whose kind chooses between two targets: 0 calls renderHeader on a PickerState, and any
 * other value calls observeLifecycle on an EditorScreen. Both pass the first argument cast to k
 * and O0_2.a applied to the stored flags with bit 0 set.
 */
package editor.lambdas;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import f0.O0_2;
import f0.k;

import app.editor.viewmodel.EditorScreen;

public final class DualSwitchedLambda implements Function2 {
    public final int kind;
    public final Object target;
    public final int flags;

    public DualSwitchedLambda(int flagsChange, int type, Object obj) {
        this.kind = type;
        this.target = obj;
        // This value is OR-ed with 1 on every invocation, which forces bit 0 on: stored flags 6
        // become 7, and 7 stays 7.
        this.flags = flagsChange;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedInt) {
        switch (this.kind) {
            case 0: {
                k composer = (k) composerObj;
                ((Number) changedInt).intValue();
                ((PickerState) this.target).renderHeader(composer, O0_2.a(this.flags | 1));
                return Unit.INSTANCE;
            }
            default: {
                k composer = (k) composerObj;
                ((Number) changedInt).intValue();
                ((EditorScreen) this.target).observeLifecycle(composer, O0_2.a(this.flags | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
