/*
 * Function2 that calls renderContent on a captured PickerState. It passes its first argument cast
 * to k and O0_2.a of the captured flags with bit 0 forced on, so flags 4 become 5.
 */
package editor.lambdas;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import f0.O0_2;
import f0.k;

public final class FlaggedEditorLambda implements Function2 {
    public final PickerState owner;
    public final int flags;

    public FlaggedEditorLambda(PickerState owner, int flagsChange) {
        this.owner = owner;
        this.flags = flagsChange;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedInt) {
        k composer = (k) composerObj;
        ((Number) changedInt).intValue();
        int updatedFlags = O0_2.a(this.flags | 1);
        this.owner.renderContent(composer, updatedFlags);

        return Unit.INSTANCE;
    }
}
