/*
 * When invoked with a Composer, shows the bound panel's selection buttons for the captured
 * PickMode and returns Unit; the second argument is ignored.
 */
package app.mediapicker.layout;

import kotlin.Unit;

import com.draranor.mediaPicker.data.enums.PickMode;

import androidx.compose.runtime.Composer;
import f0.O0_2;

import kotlin.jvm.functions.Function2;

public final class PickModeAction implements Function2 {
    public final LayoutOptionsPanel host;
    public final PickMode pickMode;
    public final int flags;

    public PickModeAction(LayoutOptionsPanel host, PickMode pickMode, int flags) {
        this.host = host;
        this.pickMode = pickMode;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object value) {
        // Bit 0 is set on flags before conversion, so 0 becomes 1 and 8 becomes 9.
        int changed = O0_2.a(flags | 1);
        host.showSelectionButtons(pickMode, (Composer) composer, changed);
        return Unit.INSTANCE;
    }
}
