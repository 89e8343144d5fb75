/*
 * Holds the feedback screen's widgets as public fields that FeedbackClickListener and
 * FeedbackTextWatcher reach into, and inherits listener registration from ListenerRegistry. No
 * constructor sets the fields; they are assigned from outside.
 */
package app.feedback;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import mvc.ListenerRegistry;

/** The feedback screen's views; clicks go to the registered FeedbackActions. */
public final class FeedbackView extends ListenerRegistry<FeedbackActions> {
    public int maxMessageLength;
    public LinearLayout contentLayout;
    public TextView titleText;
    public TextView characterCountText;
    public EditText email;
    public EditText feedbackMessage;
    public Button submitButton;
    public ImageButton backButton;
    public View progressView;

    /** "12/1000". */
    public final void updateCharacterCount(int count) {
        // Locale.US keeps the digits ASCII under any device locale. maxMessageLength defaults to
        // 0, so unless it is set first the counter reads "n/0".
        characterCountText.setText(String.format(Locale.US, "%d/%d", count, maxMessageLength));
    }
}
