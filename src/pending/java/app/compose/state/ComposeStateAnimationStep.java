/*
 * Function2 that takes a Composer and passes it to StateUpdates.updateState together with the
 * captured owner, callback, key, data and spec. The flags are adjusted by ModeHelper first.
 */
package app.compose.state;

import runtime.Composer;
import runtime.ModeHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeStateAnimationStep implements Function2 {
    public final AnimationController.Listener callback;
    public final Object key, data;
    public final EffectState spec;
    public final AnimationController owner;
    public final int flags;

    public ComposeStateAnimationStep(AnimationController owner, AnimationController.Listener callback, Object key, Object data, EffectState spec, int flags) {
        this.owner = owner;
        this.callback = callback;
        this.key = key;
        this.data = data;
        this.spec = spec;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerValue, Object changed) {
        // The second invoke argument is not used.
        Composer composer = (Composer) composerValue;
        // Bit 0 is forced on before ModeHelper.updateFlags runs, so flags 6 become 7, while flags
        // 7 stay 7.
        int changedFlags = flags | 1;
        int updatedFlags = ModeHelper.updateFlags(changedFlags);
        StateUpdates.updateState(owner, callback, key, data, spec, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
