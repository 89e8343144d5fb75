/*
 * Stores the minute picker's new value, run through StringFormatter.format, in slot 0 of the
 * one-element array shared with TimePickerBottomSheet's OK handler.
 */
package app.preview;

import util.StringFormatter;

import android.widget.NumberPicker;

public final class MinutesChangeListener implements NumberPicker.OnValueChangeListener {
    public final String[] minutesText;

    public MinutesChangeListener(String[] minutesText) {
        this.minutesText = minutesText;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int i, int i2) {
        this.minutesText[0] = StringFormatter.format(i2, "");
    }
}
