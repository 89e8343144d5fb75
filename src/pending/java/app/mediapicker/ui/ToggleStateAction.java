/*
 * Inverts the Boolean held in the screen's showPicker state each time it runs.
 */
package app.mediapicker.ui;

import Fc.Unit;
import f0.p1_2;

// Flips the showPicker flag.
public final class ToggleStateAction implements Tc.Function0 {

    public final MediaPickerScreen owner;

    public ToggleStateAction(MediaPickerScreen owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        p1_2 flow = owner.showPicker;
        Boolean current = (Boolean) flow.getValue();  // read current
        // Unboxing current throws NullPointerException if the state holds null.
        flow.setValue(!current);                      // flip
        return Unit.a;
    }
}
