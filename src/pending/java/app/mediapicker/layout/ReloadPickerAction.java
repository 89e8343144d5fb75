/*
 * When invoked with a Composer, draws the bound panel's list option and returns Unit; the second
 * argument is ignored.
 */
package app.mediapicker.layout;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import f0.O0_2;

import kotlin.jvm.functions.Function2;

public final class ReloadPickerAction implements Function2 {
    public final LayoutOptionsPanel host;
    public final int flags;

    public ReloadPickerAction(LayoutOptionsPanel host, int flags) {
        this.host = host;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object value) {
        // Bit 0 is forced on, so flags 0 becomes 1 before O0_2.a.
        int changed = O0_2.a(flags | 1);
        host.showListOption((Composer) composer, changed);
        return Unit.INSTANCE;
    }
}
