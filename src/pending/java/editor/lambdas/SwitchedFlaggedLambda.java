/*
 * Function2 whose kind picks the call: 0 calls renderContent on a PickerState, and any other value
 * calls renderVideoPicker on an EditorScreen. Each branch passes the first argument cast to k and
 * O0_2.a of the stored flags OR 1.
 */
package editor.lambdas;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import f0.O0_2;
import f0.k;

import app.editor.viewmodel.EditorScreen;

public final class SwitchedFlaggedLambda implements Function2 {
    public final int kind;
    public final Object target;
    public final int flags;

    /**
     * Arguments arrive in the order flags, kind, target, unlike the target-first order of the
     * Function0 task classes.
     */
    public SwitchedFlaggedLambda(int flagsChange, int type, Object obj) {
        this.kind = type;
        this.target = obj;
        this.flags = flagsChange;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedInt) {
        switch (this.kind) {
            case 0: {
                k composer = (k) composerObj;
                ((Number) changedInt).intValue();
                ((PickerState) this.target).renderContent(composer, O0_2.a(this.flags | 1));
                return Unit.INSTANCE;
            }
            default: {
                k composer = (k) composerObj;
                ((Number) changedInt).intValue();
                ((EditorScreen) this.target).renderVideoPicker(composer, O0_2.a(this.flags | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
