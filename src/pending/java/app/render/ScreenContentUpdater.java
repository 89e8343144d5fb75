/*
 * Re-runs RecordAudioView.RecordingControls with the view model fixed at construction, the
 * Composer it is handed, and the stored flags with the lowest bit set.
 */
package app.render;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenContentUpdater implements Function2 {
    public final int flags;
    public final RecordAudioView controller;
    public final RecordAudioViewModel state;

    public ScreenContentUpdater(RecordAudioView controller, RecordAudioViewModel state, int n) {
        this.controller = controller;
        this.state = state;
        this.flags = n;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // n = 0 gives updateChangedFlags(1), and n = 8 gives 9.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        this.controller.RecordingControls(this.state, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
