/*
 * Re-runs ExportView.ProgressIndicator with the stored scale and the Composer it is handed. The
 * scale and flags are fixed at construction, and each call passes updateChangedFlags(flags | 1).
 */
package app.editor2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeSizeAdapter implements Function2 {
    public final int flags;
    public final float scale;
    public final ExportView host;

    public ComposeSizeAdapter(ExportView host, float scale, int flags) {
        this.host = host;
        this.scale = scale;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final Composer composer = ((Composer) p1);
        ((Integer) p2).getClass();
        // With flags 2 this hands 3 to updateChangedFlags; an already odd value such as 5 stays 5.
        final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1);
        this.host.ProgressIndicator(this.scale, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
