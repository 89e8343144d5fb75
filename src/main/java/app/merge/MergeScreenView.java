/*
 * Holds the merge screen's widgets as public, non-final fields that outside code assigns, so each
 * one is null until it is set. The ListenerRegistry base keeps the MergeResultListener set, and
 * bindClickListener connects widgets to it.
 */
package app.merge;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selvivan.video_merger.screens.common.Event;

import mvc.ListenerRegistry;

public final class MergeScreenView extends ListenerRegistry<MergeResultListener> {

    public Button stopButton;
    public Button playButton;
    public Button shareButton;
    public Button backgroundButton;
    public TextView titleText;
    public TextView subtitleText;
    public TextView sizeText;
    public ConstraintLayout progressLayout;
    public ImageView spinnerImage;
    public TextView statusText;
    public Button doneButton;
    public Button cancelButton;
    public LinearLayout adContainer;
    public Button dismissButton;
    public View divider;
    public ConstraintLayout contentLayout;
    public Button feedbackButton;
    public TextView durationText;
    public TextView nameText;
    public TextView totalText;
    public TextView processingText;
    public ProgressBar progressBar;
    public TextView pathText;
    public ConstraintLayout resultLayout;
    public TextView etaText;
    public TextView handlerView;
    public ImageView thumbnailImage;
    public Button reportButton;

    /**
     * Each call sets a new EventClickListener for this view and event, replacing any click
     * listener the widget had. For example, binding playButton to ON_PLAY_BTN_CLICKED makes a tap
     * call onPlay on every listener.
     */
    public final void bindClickListener(View view, Event callbackKey) {
        view.setOnClickListener(new EventClickListener(this, callbackKey));
    }
}
