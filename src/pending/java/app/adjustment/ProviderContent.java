/*
 * Content callback that reads the provider holder's current value as a float and renders it as the
 * panel's value text, or calls E when p returns false.
 */
package app.adjustment;

import app.state.StateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProviderContent implements Function2 {
    public final AdjustmentPanel owner;
    public final StateHolder provider;

    public ProviderContent(AdjustmentPanel owner, StateHolder provider) {
        this.owner = owner;
        this.provider = provider;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        f0.k composer = (f0.k) first;
        int changed = (Integer) second;
        // Runs the content unless the composer allows skipping it
        if (composer.p(changed & 1, (changed & 3) != 2)) {
            // The holder value is read through Number, so any numeric type works; a non-numeric
            // value fails the cast.
            float value = ((Number) this.provider.getValue()).floatValue();
            this.owner.renderValueText(value, composer, 0);
        } else {
            composer.E();
        }

        return Unit.INSTANCE;
    }
}
