/*
 * Stores the millisecond picker's new value, run through StringFormatter.format, in slot 0 of the
 * one-element array shared with TimePickerBottomSheet's OK handler.
 */
package app.preview;

import util.StringFormatter;

import android.widget.NumberPicker;

public final class MillisChangeListener implements NumberPicker.OnValueChangeListener {
    public final String[] millisText;

    public MillisChangeListener(String[] millisText) {
        this.millisText = millisText;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int i, int i2) {
        this.millisText[0] = StringFormatter.format(i2, "");
    }
}
