/*
 * Routes a Compose re-invocation to one of two panels, chosen by the kind given at construction.
 * Kind 0 calls QuickActionsPanel.Content, and any other kind calls
 * VolumeControlPanel.RenderMuteButton. Both paths pass the Composer argument and
 * updateChangedFlags(1), and both return Unit.
 */
package app.editor2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.animation.VolumeControlPanel;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ConditionalDispatcher implements Function2 {
    public final int kind;
    /**
     * Must be a QuickActionsPanel when kind is 0 and a VolumeControlPanel otherwise; a mismatch
     * throws ClassCastException when invoked.
     */
    public final Object target;

    public ConditionalDispatcher(int id, int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0: {
                final QuickActionsPanel panel = (QuickActionsPanel) this.target;
                final Composer composer = ((Composer) p1);
                ((Integer) p2).getClass();
                final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                panel.Content(composer, changedFlags);
                return Unit.INSTANCE;
            }
            default: {
                final VolumeControlPanel panel = (VolumeControlPanel) this.target;
                final Composer composer = ((Composer) p1);
                ((Integer) p2).getClass();
                final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                panel.RenderMuteButton(composer, changedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
