/*
 * Re-runs ExportView.StatusRow with the Composer it is handed and updateChangedFlags(1), which is
 * the same call ComposeInvokeAdapter makes.
 */
package app.editor2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StateBindingAction implements Function2 {
    public final ExportView host;

    public StateBindingAction(ExportView host, int n) {
        this.host = host;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final Composer composer = ((Composer) p1);
        ((Integer) p2).getClass();
        // The Integer argument is only cast, so a non-Integer throws ClassCastException before
        // StatusRow runs.
        final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        this.host.StatusRow(composer, changedFlags);
        return Unit.INSTANCE;
    }
}
