/*
 * Re-runs ExportView.VideoPreview with the Composer it is handed. The int given to the constructor
 * is stored as flags, and each call passes updateChangedFlags of those flags with the lowest bit
 * set.
 */
package app.editor2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeRecomposeAdapter implements Function2 {
    public final int flags;
    public final ExportView host;

    public ComposeRecomposeAdapter(ExportView host, int n) {
        this.host = host;
        this.flags = n;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        final Composer composer = ((Composer) p1);
        ((Integer) p2).getClass();
        // With flags 4 this hands 5 to updateChangedFlags; an odd value such as 1 passes through
        // unchanged.
        final int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1);
        this.host.VideoPreview(composer, changedFlags);
        return Unit.INSTANCE;
    }
}
