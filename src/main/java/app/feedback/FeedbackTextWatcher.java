/*
 * Attached to the message field, it refreshes the character counter and the Send button's enabled
 * state after every edit, using the edited text's length.
 */
package app.feedback;

import android.text.Editable;
import android.text.TextWatcher;

/** Counts the message's characters; Send is enabled once there is a message. */
public final class FeedbackTextWatcher implements TextWatcher {
    public final FeedbackView view;

    public FeedbackTextWatcher(FeedbackView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        view.updateCharacterCount(s.length());
        // Clearing the message back to zero length disables Send again.
        view.submitButton.setEnabled(s.length() > 0);
    }
}
