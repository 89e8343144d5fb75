/*
 * Holds the editor screen's views and passes screen events on to registered listeners.
 * bindEventClick wraps a view in an EventClickListener, whose onClick calls dispatchEvent.
 * dispatchEvent maps the Event to one ScreenEventListener method and calls it on each listener.
 * The setters push formatted text, icons and visibility into the views, and setMergeType can also
 * dispatch an event. The setters use their views without null checks, so the view fields must be
 * assigned before any setter runs.
 */
package app.calrivo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.math.TimelineView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.selvivan.video_merger.constants.MergeType;
import com.selvivan.video_merger.screens.common.Event;

import adapters.ItemListAdapter;
import helpers.AdManager;
import mvc.ListenerRegistry;

import java.util.Collections;

/**
 * The inherited listeners set is the one that dispatchEvent here and RangeListener both iterate.
 */
public final class EditorViewHolder extends ListenerRegistry<ScreenEventListener> {

    public ConstraintLayout rootLayout;
    public HorizontalScrollView scrollView;

    public ImageButton deleteButton;
    public CardView adCard;
    public ImageButton removeAdButton;

    public TextView infoText;
    public ImageButton optionsButton;

    public RecyclerView timeline;

    public TextView startTimeText;
    public View leftHandle;
    /**
     * RangeListener reads this slider's left and right progress and scales both by 100 before they
     * reach listeners.
     */
    public TimelineView rangeSlider;
    public View rightHandle;
    public TextView endTimeText;

    public LinearLayout controlsLayout;
    /**
     * RangeListener hides this bar whenever a touch on the range slider ends.
     */
    public ProgressBar loadingBar;
    public ProgressBar progressBar;

    public TextView elapsedText;
    public TextView durationText;
    public TextView remainingText;

    public ImageButton previousButton;
    public ImageView playIcon;
    public ImageView pauseIcon;
    public ImageView fullscreenIcon;

    public View controlsDivider;

    public TextView qualityLabel;
    public TextView formatText;
    public TextView mergeTypeText;
    public TextView modeText;
    public TextView sizeText;
    public TextView fileNameText;
    public TextView titleText;
    public TextView resolutionText;
    public TextView frameRateText;
    public TextView qualityText;
    public TextView speedText;

    public Button continueButton;

    public View containerView;
    public TextView mergeText;
    public View playerCard;
    public View cancelButton;
    public View buttonRow;
    public View homeButton;
    public View editAudioButton;
    public View addMoreButton;
    public View playModeButton;
    public View trimButton;
    public ViewGroup placeholderView;
    public View dividerTop;
    public View dividerBottom;
    public TextView sizeLabel;
    public TextView durationLabel;
    public View moveBackwardButton;
    public View moveForwardButton;
    /**
     * NotifyMovedRunnable calls notifyItemMoved(1, 0) on this adapter, and NotifyRunnable calls
     * notifyItemMoved(0, 1).
     */
    public ItemListAdapter presenter;
    public PlayerView playerView;

    public ImageView watermarkIcon;

    /**
     * Each listener receives the call for the event in turn. An Event constant without a case
     * below reaches no listener method. The loop goes over a read-only view of the set, so the set
     * cannot be changed through this iteration.
     */
    public final void dispatchEvent(Event event) {
        for (ScreenEventListener listener : Collections.unmodifiableSet(listeners)) {
            switch (event) {
                case ON_SCALE_ITEM_CLICKED:
                    listener.onScaleClicked();
                    break;
                case ON_RESOLUTION_ITEM_CLICKED:
                    listener.onResolutionClicked();
                    break;
                case ON_FORMAT_ITEM_CLICKED:
                    listener.onFormatClicked();
                    break;
                case ON_FRAME_RATE_ITEM_CLICKED:
                    listener.onFrameRateClicked();
                    break;
                case ON_MERGE_ITEM_CLICKED:
                    listener.onMergeClicked();
                    break;
                case GRID_SELECTED_ITEM_DELETE:
                    listener.onDeleteSelected();
                    break;
                case GRID_SELECTION_CANCEL:
                    listener.onGridSelectionCancelled();
                    break;
                case HOME_UO_BUTTON_CLICKED:
                    listener.onHomeClicked();
                    break;
                case ON_QUALITY_ITEM_CLICKED:
                    listener.onQualityClicked();
                    break;
                case ON_SPEED_ITEM_CLICKED:
                    listener.onSpeedClicked();
                    break;
                case MERGE_TYPE_CLICKED:
                    listener.onMergeTypeClicked();
                    break;
                case EDIT_AUDIO_CLICKED:
                    listener.onEditAudioClicked();
                    break;
                case ADD_MORE_FILES_MERGE_SCREEN:
                    listener.onAddMoreFilesClicked();
                    break;
                case TRIM_VIDEO:
                    listener.onTrimClicked();
                    break;
                case CHANGE_PLAY_MODE:
                    listener.onPlayModeClicked();
                    break;
                case PICK_START_TIME:
                    listener.onStartTimePicked();
                    break;
                case PICK_END_TIME:
                    listener.onEndTimePicked();
                    break;
                case ON_VIDEO_PLAY_CLICKED:
                    listener.onPlayClicked();
                    break;
                case ON_VIDEO_PAUSE_CLICKED:
                    listener.onVideoPauseClicked();
                    break;
                case ON_VIDEO_MOVE_BACKWARD_CLICKED:
                    listener.onMoveBackwardClicked();
                    break;
                case ON_VIDEO_MOVE_FORWARD_CLICKED:
                    listener.onMoveForwardClicked();
                    break;
                case REMOVE_AD_BUTTON_CLICKED:
                    listener.onRemoveAdClicked();
                    break;
            }
        }
    }

    public final void bindEventClick(View view, Event event) {
        // setOnClickListener replaces any click listener the view already had, so a view bound
        // twice dispatches only the last event.
        view.setOnClickListener(new EventClickListener(this, event));
    }

    public final void setPlayingState(boolean playing) {
        // While playing, the pause icon shows and the play icon hides. INVISIBLE keeps each icon's
        // layout space, so the controls keep their positions.
        if (playing) {
            pauseIcon.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.INVISIBLE);
        } else {
            pauseIcon.setVisibility(View.INVISIBLE);
            playIcon.setVisibility(View.VISIBLE);
        }
    }

    public final void setDurationText(String text) {
        durationText.setText(AdManager.formatForDisplay(text));
        // Bit 8 is ORed into the existing paint flags, so the other flags are kept and repeated
        // calls leave the flags unchanged.
        durationText.setPaintFlags(durationText.getPaintFlags() | 8);
    }

    public final void setMergeType(MergeType type) {
        // A null type leaves both the text and the icon as they were.
        if (type == null) {
            return;
        }
        switch (type) {
            case TOP_BOTTOM:
                // Both split layouts dispatch CHANGE_PLAY_MODE to every listener before the icon
                // changes; SEQUENTIAL only changes the icon.
                dispatchEvent(Event.CHANGE_PLAY_MODE);
                mergeTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 2131231250, 0, 0);
                break;
            case SIDE_BY_SIDE:
                dispatchEvent(Event.CHANGE_PLAY_MODE);
                mergeTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 2131231239, 0, 0);
                break;
            case SEQUENTIAL:
                mergeTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 2131231236, 0, 0);
                break;
        }
        // Underscores become spaces, so a toString of TOP_BOTTOM is displayed as TOP BOTTOM.
        mergeTypeText.setText(type.toString().replace("_", " "));
    }

    public final void setSizeText(String str) {
        // Unlike the duration and file name setters, this one adds no paint flag.
        sizeText.setText(AdManager.formatForDisplay(str));
    }

    public final void setFileNameText(String path) {
        fileNameText.setText(AdManager.formatForDisplay(path));
        // The same bit 8 as the duration text is added, again keeping the existing flags.
        fileNameText.setPaintFlags(fileNameText.getPaintFlags() | 8);
    }
}
