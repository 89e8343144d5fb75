/*
 * When invoked with a Composer, asks the bound panel to show its layout-mode choices for the
 * captured LayoutMode and returns Unit.
 */
package app.mediapicker.layout;

import kotlin.Unit;

import com.draranor.mediaPicker.data.enums.LayoutMode;

import androidx.compose.runtime.Composer;
import f0.O0_2;

import kotlin.jvm.functions.Function2;

public final class LayoutAction implements Function2 {
    public final LayoutOptionsPanel host;
    public final LayoutMode layoutMode;
    public final int flags;

    public LayoutAction(LayoutOptionsPanel host, LayoutMode layoutMode, int flags) {
        this.host = host;
        this.layoutMode = layoutMode;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object value) {
        // Throws NullPointerException for a null second argument before the panel is touched.
        value.getClass();
        // Bit 0 is forced on before conversion, so flags 4 is passed to O0_2.a as 5.
        int changed = O0_2.a(flags | 1);
        host.showLayoutModes(layoutMode, (Composer) composer, changed);
        return Unit.INSTANCE;
    }
}
