/*
 * Handles a slider value callback for the adjustment panel: invoke stores the Float in the
 * provider holder first, so the panel's change callback and its has-changes update both run after
 * the new value is in place.
 */
package app.adjustment;

import app.state.StateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ProviderSlider implements Function1 {
    public final StateHolder provider;
    public final AdjustmentPanel owner;

    public ProviderSlider(AdjustmentPanel owner, StateHolder provider) {
        this.provider = provider;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object input) {
        Float value = (Float) input;
        this.provider.setValue(value);
        AdjustmentPanel panel = this.owner;
        panel.getOnAdjustmentChange().invoke();
        panel.getAdjustmentState().updateHasChanges();
        return Unit.INSTANCE;
    }
}
