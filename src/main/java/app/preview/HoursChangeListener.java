/*
 * Stores the hour picker's new value, run through StringFormatter.format, in slot 0 of the
 * one-element array it shares with TimePickerBottomSheet's OK handler.
 */
package app.preview;

import util.StringFormatter;

import android.widget.NumberPicker;

public final class HoursChangeListener implements NumberPicker.OnValueChangeListener {
    public final String[] hoursText;

    public HoursChangeListener(String[] hoursText) {
        this.hoursText = hoursText;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int i, int i2) {
        this.hoursText[0] = StringFormatter.format(i2, "");
    }
}
