/*
 * When invoked with a Composer, draws one option button on the bound panel from two captured
 * strings and a callback, then returns Unit; the second argument is ignored.
 */
package app.mediapicker.layout;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import f0.O0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class StringPickerAction implements Function2 {
    public final LayoutOptionsPanel host;
    public final String first;
    public final String second;
    /**
     * Handed unchanged to showOptionButton and never invoked by this class itself.
     */
    public final Function0 callback;
    public final int flags;

    public StringPickerAction(LayoutOptionsPanel host, String first, String second, Function0 callback, int flags) {
        this.host = host;
        this.first = first;
        this.second = second;
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object value) {
        // Bit 0 is set on flags, so 2 is passed to O0_2.a as 3.
        int changed = O0_2.a(flags | 1);
        host.showOptionButton(first, second, callback, (Composer) composer, changed);
        return Unit.INSTANCE;
    }
}
