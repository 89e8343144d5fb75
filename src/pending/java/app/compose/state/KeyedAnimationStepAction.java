/*
 * Function2 that takes a Composer, ignores its second argument, and calls owner.apply with the
 * captured key and flags adjusted by ModeHelper.
 */
package app.compose.state;

import runtime.Composer;
import runtime.ModeHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class KeyedAnimationStepAction implements Function2 {
    public final int flags;
    public final AnimationController owner;
    public final Object key;

    public KeyedAnimationStepAction(AnimationController owner, Object key, int flags) {
        this.owner = owner;
        this.key = key;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerValue, Object changed) {
        Composer composer = (Composer) composerValue;
        // As in ComposeStateAnimationStep, bit 0 is forced on before the update, so flags 4 become
        // 5.
        int changedFlags = flags | 1;
        int updatedFlags = ModeHelper.updateFlags(changedFlags);
        owner.apply(key, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
