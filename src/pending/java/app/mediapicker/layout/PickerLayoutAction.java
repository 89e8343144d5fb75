/*
 * Captures a panel, a layout mode, a pick mode and flag bits, and when invoked with a Composer
 * draws the panel's content for that mode pair through showContent, returning Unit.
 */
package app.mediapicker.layout;

import kotlin.Unit;

import com.draranor.mediaPicker.data.enums.LayoutMode;
import com.draranor.mediaPicker.data.enums.PickMode;

import androidx.compose.runtime.Composer;
import f0.O0_2;

import kotlin.jvm.functions.Function2;

public final class PickerLayoutAction implements Function2 {
    public final LayoutOptionsPanel host;
    public final LayoutMode layoutMode;
    public final PickMode pickMode;
    public final int flags;

    public PickerLayoutAction(LayoutOptionsPanel host, LayoutMode layoutMode, PickMode pickMode, int flags) {
        this.host = host;
        this.layoutMode = layoutMode;
        this.pickMode = pickMode;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object value) {
        // A null second argument stops the call with NullPointerException before showContent runs.
        value.getClass();
        // Setting bit 0 turns flags 0 into 1 and flags 6 into 7 before O0_2.a.
        int changed = O0_2.a(flags | 1);
        host.showContent(layoutMode, pickMode, (Composer) composer, changed);
        return Unit.INSTANCE;
    }
}
