/*
 * Stores the second picker's new value, run through StringFormatter.format, in slot 0 of the
 * one-element array shared with TimePickerBottomSheet's OK handler.
 */
package app.preview;

import util.StringFormatter;

import android.widget.NumberPicker;

public final class SecondsChangeListener implements NumberPicker.OnValueChangeListener {
    public final String[] secondsText;

    public SecondsChangeListener(String[] secondsText) {
        this.secondsText = secondsText;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int i, int i2) {
        this.secondsText[0] = StringFormatter.format(i2, "");
    }
}
