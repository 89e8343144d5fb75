/*
 * Captures a panel, a layout mode, a pick mode and a listener, and when invoked with a Composer
 * passes all of them to the panel's showPanel, returning Unit.
 */
package app.mediapicker.layout;

import kotlin.Unit;

import com.draranor.mediaPicker.data.enums.LayoutMode;
import com.draranor.mediaPicker.data.enums.PickMode;

import editor.listeners.MediaLayoutListener;

import androidx.compose.runtime.Composer;
import f0.O0_2;

import kotlin.jvm.functions.Function2;

public final class GridPickerAction implements Function2 {
    public final LayoutOptionsPanel host;
    public final LayoutMode layoutMode;
    public final PickMode pickMode;
    public final MediaLayoutListener listener;

    public GridPickerAction(LayoutOptionsPanel host, LayoutMode layoutMode, PickMode pickMode, MediaLayoutListener listener, int flags) {
        this.host = host;
        this.layoutMode = layoutMode;
        this.pickMode = pickMode;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object composer, Object value) {
        // A null second argument throws NullPointerException here, before anything is drawn.
        value.getClass();
        // The constructor's flags argument is not stored, so this value is always derived from the
        // constant 1 regardless of what the caller passed.
        int changed = O0_2.a(1);
        host.showPanel(layoutMode, pickMode, listener, (Composer) composer, changed);
        return Unit.INSTANCE;
    }
}
