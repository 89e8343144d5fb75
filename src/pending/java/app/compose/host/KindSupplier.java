/*
 * Factory chosen by kind. Kind 0 builds a new GradientSelectAction from 0 on every call, and every
 * other kind returns the shared empty state holder.
 */
package app.compose.host;

import components.StateHolders;
import kotlin.jvm.functions.Function0;

public final class KindSupplier implements Function0 {
    public final int kind;

    public KindSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return new GradientSelectAction(0);
            default: return StateHolders.EmptyStateHolder.INSTANCE;
        }
    }
}
