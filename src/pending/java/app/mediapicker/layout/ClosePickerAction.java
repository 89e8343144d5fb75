/*
 * When invoked with a Composer, draws the bound panel's 3x3 grid option and returns Unit; the
 * second argument is ignored.
 */
package app.mediapicker.layout;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import f0.O0_2;

import kotlin.jvm.functions.Function2;

public final class ClosePickerAction implements Function2 {
    public final LayoutOptionsPanel host;
    public final int flags;

    public ClosePickerAction(LayoutOptionsPanel host, int flags) {
        this.host = host;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object value) {
        // Bit 0 is set before O0_2.a, so flags 6 becomes 7 and flags 0 becomes 1.
        int changed = O0_2.a(flags | 1);
        host.showGrid3x3Option((Composer) composer, changed);
        return Unit.INSTANCE;
    }
}
