/*
 * Placement callback that casts its argument to a Placeable.PlacementScope and places nothing. It
 * returns Unit whatever kind holds.
 */
package app.compose.host;

import androidx.compose.ui.layout.Placeable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EmptyLambda implements Function1 {
    /**
     * Selects the switch branch. Both branches return Unit, so every value behaves the same.
     */
    public final int kind;

    public EmptyLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Placeable.PlacementScope placementScope = (Placeable.PlacementScope) obj;
        switch (kind) {
            case 0: return Unit.INSTANCE;
            default: return Unit.INSTANCE;
        }
    }
}
