/*
 * Each button gets its own instance holding the Event it stands for. A click walks the view's
 * registered FeedbackActions and calls onSubmitClicked or onBackClicked on each; any other event
 * calls nothing.
 */
package app.feedback;

import android.view.View;

import com.selvivan.video_merger.screens.common.Event;

import java.util.ArrayList;

/** Send and Back: each click reaches every registered FeedbackActions. */
public final class FeedbackClickListener implements View.OnClickListener {
    public final FeedbackView view;
    public final Event event;

    public FeedbackClickListener(FeedbackView view, Event event) {
        this.view = view;
        this.event = event;
    }

    @Override
    public final void onClick(View v) {
        // Walking a copy means a listener that registers or unregisters during its call does not
        // disturb this loop.
        for (FeedbackActions listener : new ArrayList<>(view.listeners)) {
            if (event == Event.ON_FEEDBACK_SEND_BTN_CLICKED) {
                listener.onSubmitClicked();
            } else if (event == Event.ON_FEEDBACK_BACK_BTN_CLICKED) {
                listener.onBackClicked();
            }
        }
    }
}
