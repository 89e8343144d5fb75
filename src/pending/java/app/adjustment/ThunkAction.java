/*
 * Runs one of six no-argument actions chosen by kind on the captured owner; most return Unit,
 * while kind 3 returns the owner's c field and kind 4 returns a Bundle or null.
 */
package app.adjustment;

import android.os.Bundle;

import app.editor.fileediting.EditOptionsViewModel;
import app.mediapicker.layout.LayoutOptionsPanel;
import app.state.MutableState;
import editor.listeners.MediaLayoutListener;
import c0.Z0_2;

import java.util.Arrays;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ThunkAction implements Function0 {
    public final int kind;
    public final Object owner;

    public ThunkAction(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        LayoutOptionsPanel panel;
        switch (kind) {
            case 0:
                MutableState titleState = ((AdjustmentPanel) this.owner).adjustmentState.titleState;
                titleState.setValue("Brightness");
                return Unit.INSTANCE;
            case 1:
                // The listener may be null; the panel is hidden in either case.
                panel = (LayoutOptionsPanel) this.owner;
                MediaLayoutListener listener = panel.listener;
                if (listener != null) {
                    listener.onHide();
                }
                panel.setVisible(false);
                return Unit.INSTANCE;
            case 2:
                // The owner's result is cast to Unit, so a function returning any other type fails
                // with ClassCastException.
                return (Unit) ((Function0) this.owner).invoke();
            case 3:
                return ((Z0_2) this.owner).c;
            case 4:
                o0.q_2 savedStateOwner = (o0.q_2) this.owner;
                // Starts from a Bundle built from zero pairs, passes it to savedStateOwner.m.b,
                // and returns null if it is still empty afterward, otherwise the Bundle.
                Bundle states = J1.c_2.a(Arrays.copyOf(new Pair[0], 0));
                savedStateOwner.m.b(states);
                return states.isEmpty() ? null : states;
            default:
                ((EditOptionsViewModel) this.owner).listener.onEditComplete();
                break;
        }
        return Unit.INSTANCE;
    }
}
