/*
 * Bottom-sheet dialog that lets the user pick a start or end time as hours, minutes, seconds and
 * milliseconds, and reports it in milliseconds. onAttach takes the host as the
 * OnTimeSelectedListener. onCreateView reads the bounds from the arguments, splits the current
 * time across four NumberPickers, and wires up OK and Cancel. OK rebuilds the time from the
 * pickers' text and checks it against the media length and the other bound; only then does it call
 * onTimeSelected and dismiss. onDestroyView hands the saved playback flag back to the host, if one
 * is attached, however the sheet closes.
 */
package app.preview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.concurrent.TimeUnit;

public class TimePickerBottomSheet extends BottomSheetDialogFragment {
    /**
     * Stays null when the host context does not implement OnTimeSelectedListener.
     */
    public OnTimeSelectedListener listener;
    /**
     * Read from the arguments in onCreateView, defaulting to true when absent, and returned to the
     * listener in onDestroyView.
     */
    public boolean videoPlaybackState;

    /**
     * Implemented by the context this sheet attaches to. onTimeSelected receives the confirmed
     * time in milliseconds.
     */
    public interface OnTimeSelectedListener {
        void onPlaybackStateChanged(boolean isVideoPlaying);

        void onTimeSelected(long selectedTime);
    }

    /** Colors the editable number text inside the picker. */
    public static void tintPickerText(NumberPicker picker) {
        // Only direct children of the picker are checked, so an EditText nested deeper keeps its
        // original color.
        int yellowColor = Color.parseColor("#e37514");
        int childCount = picker.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                EditText numberText = (EditText) child;
                numberText.setTextColor(yellowColor);
                picker.invalidate();
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement OnTimeSelectedListener throws ClassCastException
            // here. The exception is caught, and listener stays null.
            this.listener = (OnTimeSelectedListener) context;
        } catch (RuntimeException e) {
            // host does not implement the listener
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        long initialTimeMs;
        View view = inflater.inflate(2131558481, container, false);
        // Arguments must be set, or these calls throw NullPointerException. Missing keys read as 0
        // or false. A true "time" flag makes this the start picker.
        long startTimeMs = getArguments().getLong("startDur");
        long endTimeMs2 = getArguments().getLong("endDur");
        boolean isStartPicker = getArguments().getBoolean("time");
        // The total media length in milliseconds, which is the upper bound for either time.
        long totalDuration = getArguments().getLong("mediaFile");
        this.videoPlaybackState = getArguments().getBoolean("videoPlaybackState", true);
        if (isStartPicker) {
            initialTimeMs = startTimeMs;
        } else {
            initialTimeMs = endTimeMs2;
        }
        TextView textView = (TextView) view.findViewById(2131362847);
        if (isStartPicker) {
            textView.setText(2131952403);
        } else {
            textView.setText(2131952401);
        }
        NumberPicker picker_hour = (NumberPicker) view.findViewById(2131362506);
        NumberPicker picker_minute = (NumberPicker) view.findViewById(2131362508);
        NumberPicker picker_second = (NumberPicker) view.findViewById(2131362509);
        NumberPicker picker_millis = (NumberPicker) view.findViewById(2131362507);
        // Looks up the framework id of NumberPicker's internal text field, so OK can read each
        // picker's displayed text instead of calling getValue.
        EditText et_hour = (EditText) picker_hour.findViewById(Resources.getSystem().getIdentifier("numberpicker_input", "id", "android"));
        EditText et_minute = (EditText) picker_minute.findViewById(Resources.getSystem().getIdentifier("numberpicker_input", "id", "android"));
        EditText et_second = (EditText) picker_second.findViewById(Resources.getSystem().getIdentifier("numberpicker_input", "id", "android"));
        EditText et_millis = (EditText) picker_millis.findViewById(Resources.getSystem().getIdentifier("numberpicker_input", "id", "android"));
        tintPickerText(picker_hour);
        tintPickerText(picker_minute);
        tintPickerText(picker_second);
        tintPickerText(picker_millis);
        // One-slot arrays shared with the value-change listeners and the OK handler. An anonymous
        // class can write to an array element but cannot reassign a captured local.
        final String[] et_hour_data = new String[1];
        final String[] et_minute_data = new String[1];
        final String[] et_second_data = new String[1];
        final String[] et_millis_data = new String[1];
        picker_hour.setOnValueChangedListener(new HoursChangeListener(et_hour_data));
        picker_minute.setOnValueChangedListener(new MinutesChangeListener(et_minute_data));
        picker_second.setOnValueChangedListener(new SecondsChangeListener(et_second_data));
        picker_millis.setOnValueChangedListener(new MillisChangeListener(et_millis_data));
        LinearLayout ll_ok = (LinearLayout) view.findViewById(2131362397);
        LinearLayout ll_cancel = (LinearLayout) view.findViewById(2131362395);
        ll_ok.setSelected(true);
        // Splits initialTimeMs into parts. For example, 3,723,456 ms gives 1 h, then 62 - 60 = 2
        // min, then 3723 - 3720 = 3 s, and 3,723,456 - 3,723,000 = 456 ms. These defaults replace
        // any field whose text is empty when OK is pressed.
        long hours_default = TimeUnit.MILLISECONDS.toHours(initialTimeMs);
        long minutes_default = TimeUnit.MILLISECONDS.toMinutes(initialTimeMs) - TimeUnit.HOURS.toMinutes(hours_default);
        long seconds_default = TimeUnit.MILLISECONDS.toSeconds(initialTimeMs) - (TimeUnit.HOURS.toSeconds(hours_default) + TimeUnit.MINUTES.toSeconds(minutes_default));
        long millis_default = TimeUnit.MILLISECONDS.toMillis(initialTimeMs) - (TimeUnit.HOURS.toMillis(hours_default) + TimeUnit.MINUTES.toMillis(minutes_default) + TimeUnit.SECONDS.toMillis(seconds_default));
        // Repeats the same split, this time to give the pickers their starting values.
        long hours = TimeUnit.MILLISECONDS.toHours(initialTimeMs);
        long minutes2 = TimeUnit.MILLISECONDS.toMinutes(initialTimeMs) - TimeUnit.HOURS.toMinutes(hours);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(initialTimeMs) - (TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(minutes2));
        long millis = TimeUnit.MILLISECONDS.toMillis(initialTimeMs) - (TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(minutes2) + TimeUnit.SECONDS.toMillis(seconds));
        // Each range is set before its value, because setValue keeps the value inside whatever
        // range is in force at the call, and the default maximum is 0.
        picker_hour.setMaxValue(23);
        picker_hour.setMinValue(0);
        picker_hour.setValue((int) hours);
        picker_minute.setMaxValue(59);
        picker_minute.setMinValue(0);
        picker_minute.setValue((int) minutes2);
        picker_second.setMaxValue(59);
        picker_second.setMinValue(0);
        picker_second.setValue((int) seconds);
        picker_millis.setMaxValue(999);
        picker_millis.setMinValue(0);
        picker_millis.setValue((int) millis);
        tintPickerText(picker_minute);
        ll_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // If reading a field throws, the fields after it are skipped. Their slots keep
                // whatever the value-change listeners last stored, or null.
                try {
                    et_hour_data[0] = String.valueOf(et_hour.getText());
                    et_minute_data[0] = String.valueOf(et_minute.getText());
                    et_second_data[0] = String.valueOf(et_second.getText());
                    et_millis_data[0] = String.valueOf(et_millis.getText());
                } catch (Exception e) {
                }
                // A null slot becomes the empty string, which the parsing below treats as "use the
                // default".
                if (et_hour_data[0] == null || et_hour_data[0] == "") {
                    et_hour_data[0] = "";
                }
                if (et_minute_data[0] == null || et_minute_data[0] == "") {
                    et_minute_data[0] = "";
                }
                if (et_second_data[0] == null || et_second_data[0] == "") {
                    et_second_data[0] = "";
                }
                if (et_millis_data[0] == null || et_millis_data[0] == "") {
                    et_millis_data[0] = "";
                }
                String str = et_hour_data[0];
                // An empty field falls back to its default. For example, empty seconds with an
                // initial time of 3,723,456 ms reads as 3.
                long hours2 = str.length() > 0 ? Long.parseLong(str) : hours_default;
                String str2 = et_minute_data[0];
                long minutes3 = str2.length() > 0 ? Long.parseLong(str2) : minutes_default;
                String str3 = et_second_data[0];
                long seconds2 = str3.length() > 0 ? Long.parseLong(str3) : seconds_default;
                String str4 = et_millis_data[0];
                long millis2 = str4.length() > 0 ? Long.parseLong(str4) : millis_default;
                // Rebuilds the total in milliseconds. For example, 1 h 2 min 3 s 456 ms gives
                // 3,600,000 + 120,000 + 3,000 + 456 = 3,723,456.
                long hoursInMillis = TimeUnit.HOURS.toMillis(hours2);
                long minutesInMillis2 = hoursInMillis + TimeUnit.MINUTES.toMillis(minutes3);
                long newTimeMs2 = minutesInMillis2 + TimeUnit.SECONDS.toMillis(seconds2) + millis2;
                long[] newTimeMs3 = {newTimeMs2};
                // Each failed check shows a toast with duration 0, which is Toast.LENGTH_SHORT,
                // and returns with the sheet still open. A time exactly equal to a bound passes.
                if (newTimeMs3[0] > totalDuration) {
                    Toast.makeText(TimePickerBottomSheet.this.getContext(), TimePickerBottomSheet.this.getContext().getResources().getString(2131952475), 0).show();
                    return;
                }
                // A start time may not be later than the current end, and an end time may not be
                // earlier than the current start.
                if (isStartPicker) {
                    if (newTimeMs3[0] > endTimeMs2) {
                        Toast.makeText(TimePickerBottomSheet.this.getContext(), TimePickerBottomSheet.this.getActivity().getResources().getString(2131952430), 0).show();
                        return;
                    }
                } else if (newTimeMs3[0] < startTimeMs) {
                    Toast.makeText(TimePickerBottomSheet.this.getContext(), TimePickerBottomSheet.this.getActivity().getResources().getString(2131951854), 0).show();
                    return;
                }
                // Reached only after every check passes. The sheet is dismissed right after the
                // time is reported.
                TimePickerBottomSheet.this.listener.onTimeSelected(newTimeMs3[0]);
                TimePickerBottomSheet.this.dismiss();
            }
        });
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Closes without reporting a time, but onDestroyView still sends the playback
                // flag.
                TimePickerBottomSheet.this.dismiss();
            }
        });
        return view;
    }

    @Override
    public final void onDestroyView() {
        // Runs however the sheet closes, so the host gets the playback flag back even after
        // Cancel.
        OnTimeSelectedListener onTimeSelectedListener = this.listener;
        if (onTimeSelectedListener != null) {
            onTimeSelectedListener.onPlaybackStateChanged(this.videoPlaybackState);
        }
        super.onDestroyView();
    }
}
