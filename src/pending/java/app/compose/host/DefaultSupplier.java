/*
 * Supplies a default object chosen by kind. Kind 0 returns the shared
 * SpeedControlViewModel.INSTANCE. Any other kind returns a new ValueHolder built from the empty
 * background pattern model.
 */
package app.compose.host;

import androidx.compose.foundation.IndicationKt;
import holders.ValueHolder;
import kotlin.jvm.functions.Function0;
import patterns.BackgroundPatternModel;
import runtime.ProvidableLocal;

public final class DefaultSupplier implements Function0 {
    public final int kind;

    public DefaultSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: { ProvidableLocal local = IndicationKt.LocalIndication; return SpeedControlViewModel.INSTANCE; }
            default: return new ValueHolder<>(BackgroundPatternModel.Empty.INSTANCE);
        }
    }
}
