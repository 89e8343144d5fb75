/*
 * Runs one of two deferred actions chosen by kind, always returning Unit: kind 0 treats the owner
 * as a LayoutOptionsPanel and switches it to list layout, and any other kind invokes the owner as
 * a Function0.
 */
package app.mediapicker.layout;

import kotlin.Unit;

import com.draranor.mediaPicker.data.enums.LayoutMode;

import editor.listeners.MediaLayoutListener;

import kotlin.jvm.functions.Function0;

public final class ListModeAction implements Function0 {
    public final int kind;
    public final Object owner;

    public ListModeAction(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // The listener is told about LIST only when one is set, but the panel is hidden in
                // both cases, so a null listener still closes it.
                MediaLayoutListener listener = ((LayoutOptionsPanel) owner).listener;
                if (listener != null) {
                    listener.onLayoutModeChanged(LayoutMode.LIST);
                }
                ((LayoutOptionsPanel) owner).setVisible(false);
                return Unit.INSTANCE;
            // The owner's own return value is discarded.
            default:
                ((Function0) owner).invoke();
                return Unit.INSTANCE;
        }
    }
}
