/*
 * Acts on two boolean states read at call time. When both are true, it stops the host's player
 * with a PlayerStopCallback built on the host and 2. When flagA is false, it sets
 * isReviewRequested, which HideOverlayAction clears. When only flagA is true, nothing happens.
 */
package app.editor2;

import androidx.compose.runtime.MutableState;
import app.callbacks.PlayerStopCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalNavigationAction implements Function0 {
    public final MutableState flagA;
    public final MutableState flagB;
    public final ExportView host;

    public ConditionalNavigationAction(ExportView host, MutableState flagA, MutableState flagB) {
        this.host = host;
        this.flagA = flagA;
        this.flagB = flagB;
    }

    @Override
    public final Object invoke() {
        if (((Boolean) this.flagA.getValue()) && (Boolean) this.flagB.getValue()) {
            this.host.stopPlayer(new PlayerStopCallback(this.host, 2));
        }
        else if (!((Boolean) this.flagA.getValue()) == true) {
            this.host.viewModel.isReviewRequested.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
