/*
 * Re-invokes the panel's renderSliderControl with the captured provider, slider model and flags;
 * the changed argument it receives is ignored.
 */
package app.adjustment;

import app.editor.model.SliderModel;
import app.state.StateHolder;
import f0.O0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeContentInvoker implements Function2 {
    public final AdjustmentPanel owner;
    public final SliderModel modifier;
    public final StateHolder provider;
    public final int flags;

    public ComposeContentInvoker(AdjustmentPanel owner, StateHolder provider, SliderModel modifier, int flags) {
        this.owner = owner;
        this.provider = provider;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        f0.k currentComposer = (f0.k) composer;
        // Sets the lowest bit before O0_2.a: flags 6 becomes 7, while flags 7 stays 7.
        int changedFlags = O0_2.a(flags | 1);
        this.owner.renderSliderControl(this.provider, modifier, currentComposer, changedFlags);
        return Unit.INSTANCE;
    }
}
