/*
 * Serves two unrelated calls from one class, chosen by the kind set from the constructor's handler
 * argument. Kind 0 treats its three stored objects as an EditorComponents receiver, an EditorState
 * and a callback, and calls AnimatedToast. Every other kind treats them as a
 * MediaPickerComposables receiver, an r_2 and a SelectionListener, and calls drawScreen. Both
 * paths pass the cast first argument and O0_2.a(1).
 */
package app.ui.master;

import Fc.z_2;
import Tc.a_2;
import Tc.p_2;
import app.carousel.MediaPickerComposables;
import app.editor.viewmodel.EditorState;
import editor.listeners.SelectionListener;
import f0.O0_2;
import f0.k;
import app.listeners.r_2;

public final class ComposableDualCall implements p_2 {
    public final int kind;
    public final Object receiver;
    /**
     * The fields are typed Object, so a mismatch between kind and the objects given shows up only
     * as a ClassCastException when invoke runs.
     */
    public final Object state;
    public final Object action;

    public ComposableDualCall(Object receiver, Object state, Object action, int flags, int handler) {
        this.kind = handler;
        this.receiver = receiver;
        this.state = state;
        this.action = action;
    }

    @Override
    public final Object invoke(Object o, Object i) {
        switch (kind) {
            case 0:
                final EditorComponents module = (EditorComponents) receiver;
                final EditorState animation = (EditorState) state;
                final a_2 dismissAction = (a_2) action;
                final k composer = (k) o;
                {
                    // The unboxing makes a null second argument throw even though j is not used.
                    int j = ((Integer) i).intValue();
                    module.AnimatedToast(animation, dismissAction, composer, O0_2.a(1));
                    return z_2.a;
                }
        }
        // any other kind
        final MediaPickerComposables module = (MediaPickerComposables) receiver;
        final r_2 items = (r_2) state;
        SelectionListener inputHandler = (SelectionListener) action;
        k composer = (k) o;
        {
            int j = ((Integer) i).intValue();
            // As in kind 0, the flag word is fixed at O0_2.a(1).
            module.drawScreen(items, inputHandler, composer, O0_2.a(1));
            return z_2.a;
        }
    }
}
