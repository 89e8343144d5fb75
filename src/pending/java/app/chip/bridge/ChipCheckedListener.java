/*
 * Relays checked-state changes to the wrapped Chip's t field by calling its onCheckedChanged with
 * the same button and state; while t is null the event is dropped.
 */
package app.chip.bridge;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Chip chip;

    public ChipCheckedListener(Chip chip) {
        this.chip = chip;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (chip.t != null) {
            chip.t.onCheckedChanged(button, isChecked);
        }
    }
}
