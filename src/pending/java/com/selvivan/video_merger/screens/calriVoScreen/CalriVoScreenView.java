/*
 * Builds the video merger screen from its layout and turns taps on its controls into calls on
 * registered listeners. The constructor binds the view fields, gives each control a fixed Event,
 * and sets up the horizontal input-file list and the timeline. Each tap goes through bindClick
 * into dispatchEvent, which calls the matching listener method on every registered listener.
 * Outside code drives the display through setters for items, play state, start, end and play
 * times, timeline range and merge type. The adapter's item list is shared state: setItems replaces
 * it and setGridSelectionVisible edits it in place.
 */
package com.selvivan.video_merger.screens.calriVoScreen;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.PlayerView;
import com.selvivan.video_merger.R;
import com.selvivan.video_merger.constants.MergeType;
import com.selvivan.video_merger.screens.common.Event;

import app.timeline.widget.TimelineUtils;
import app.timeline.widget.VideoTimelineView;
import app.video.merger.data.input.model.InputFile;
import app.video.merger.screens.common.Presenter;
import app.video.merger.screens.common.views.BaseObservableView;
import app.video.merger.screens.mergerscreen.TimelineDelegate;
import app.video.merger.screens.mergerscreen.CalriVoScreenListener;
import app.video.merger.screens.mergerscreen.adapter.InputFilesAdapter;
import app.video.merger.screens.mergerscreen.touch.InputFilesTouchCallback;
import app.video.merger.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Set;

import static com.selvivan.video_merger.screens.common.Event.*;

/**
 * Listeners come from getListeners in the base class, and the adapter is given this view as its
 * Listener in the constructor.
 */
public class CalriVoScreenView extends BaseObservableView<CalriVoScreenListener> implements InputFilesAdapter.Listener {


    /**
     * Each field marked BindView stays null until ButterKnife.bind runs in the constructor and
     * fills it from the inflated layout by id.
     */
    @BindView(R.id.rv_input_files)
    public RecyclerView inputFilesGridListRv;
    @BindView(R.id.iv_scale)
    public TextView scaleIv;
    @BindView(R.id.iv_resolution)
    public TextView resolutionIv;
    @BindView(R.id.iv_format)
    public TextView formatIv;
    @BindView(R.id.iv_frame_rate)
    public TextView frameRateIv;
    @BindView(R.id.iv_quality)
    public TextView qualityIv;
    /**
     * Bound to the speed option id, and its taps send ON_SPEED_ITEM_CLICKED.
     */
    @BindView(R.id.iv_speed)
    public TextView presetIv;
    @BindView(R.id.iv_merge)
    public TextView mergeIv;


    @BindView(R.id.view_player)
    public PlayerView playerView;
    @BindView(R.id.gridSelectionActionController)
    public CardView gridSelectionControllerLayout;
    @BindView(R.id.gridselectionCancelAction)
    public ImageButton gridSelectionCancel;
    @BindView(R.id.gridItemDeleteAction)
    public ImageButton gridSelectionDelete;
    @BindView(R.id.ad_holder)
    public LinearLayout adHolderLayout;
    @BindView(R.id.playErrorHint)
    public TextView playErrorHint;
    @BindView(R.id.up_button)
    public ImageButton upButton;

    @BindView(R.id.editAudioBtn)
    public TextView editAudio;
    @BindView(R.id.mergerTypeBtn)
    public TextView mergeTypeBtn;

    @BindView(R.id.ibAddMoreFiles)
    public ImageButton ibAddMoreFiles;
    @BindView(R.id.tvPlayMode)
    public TextView tvPlayMode;
    @BindView(R.id.tvTrim)
    public TextView tvTrim;
    @BindView(R.id.top)
    public HorizontalScrollView hvUserOptions;
    @BindView(R.id.clProgressLay)
    public View clProgressLay;
    @BindView(R.id.ivInfoMusicChange)
    public View ivInfoMusicChange;
    @BindView(R.id.ivInfoFrameRateChange)
    public View ivInfoFrameRateChange;

    @BindView(R.id.startTimePicker)
    public TextView startTimePicker;
    @BindView(R.id.endTimePicker)
    public TextView endTimePicker;

    @BindView(R.id.tvPlaytime)
    public TextView tvPlaytime;
    @BindView(R.id.tvTotalDuration)
    public TextView tvTotalDuration;
    @BindView(R.id.tvTotalPlayTime)
    public TextView tvTotalPlayTime;


    @BindView(R.id.ivBackward)
    public ImageView moveVideoBackward;
    @BindView(R.id.ivPause)
    public ImageView pausVideo;
    @BindView(R.id.ivPlay)
    public ImageView playVideo;
    @BindView(R.id.ivForward)
    public ImageView moveVideoForward;

    @BindView(R.id.progressBarVideo)
    public ProgressBar videoProgressBar;
    @BindView(R.id.progressBarTimeline)
    public ProgressBar timelineProgressBar;


    /**
     * Created in the constructor; setItems and setGridSelectionVisible work directly on its items
     * list.
     */
    public InputFilesAdapter filesAdapter;
    /**
     * Built in code rather than bound, and placed as the only child of the timeline container.
     */
    public VideoTimelineView timelineView;


    public CalriVoScreenView(LayoutInflater inflater, ViewGroup parent, Presenter presenter) {
        super();

        // Passing false for attachToRoot uses the parent only for layout parameters, so the caller
        // must add rootView to the hierarchy itself.
        rootView = inflater.inflate(R.layout.layout_video_merger, parent, false);

        // Must run before any bindClick call, since the fields are null until this line and
        // setOnClickListener on them would throw.
        ButterKnife.bind(this, rootView);

        // Each control sends one fixed Event; a tap on the scale option, for example, reaches
        // every listener's onScaleItemClicked through dispatchEvent.
        bindClick(scaleIv, ON_SCALE_ITEM_CLICKED);
        bindClick(resolutionIv, ON_RESOLUTION_ITEM_CLICKED);
        bindClick(formatIv, ON_FORMAT_ITEM_CLICKED);
        bindClick(frameRateIv, ON_FRAME_RATE_ITEM_CLICKED);
        bindClick(qualityIv, ON_QUALITY_ITEM_CLICKED);
        bindClick(presetIv, ON_SPEED_ITEM_CLICKED);
        bindClick(mergeIv, ON_MERGE_ITEM_CLICKED);
        bindClick(gridSelectionCancel, GRID_SELECTION_CANCEL);
        bindClick(gridSelectionDelete, GRID_SELECTED_ITEM_DELETE);
        bindClick(upButton, HOME_UO_BUTTON_CLICKED);

        bindClick(editAudio, EDIT_AUDIO_CLICKED);
        bindClick(mergeTypeBtn, MERGE_TYPE_CLICKED);
        bindClick(ibAddMoreFiles, ADD_MORE_FILES_MERGE_SCREEN);
        bindClick(tvPlayMode, CHANGE_PLAY_MODE);
        bindClick(tvTrim, TRIM_VIDEO);

        bindClick(startTimePicker, PICK_START_TIME);
        bindClick(endTimePicker, PICK_END_TIME);

        bindClick(playVideo, ON_VIDEO_PLAY_CLICKED);
        bindClick(pausVideo, ON_VIDEO_PAUSE_CLICKED);

        bindClick(moveVideoBackward, ON_VIDEO_MOVE_BACKWARD_CLICKED);
        bindClick(moveVideoForward, ON_VIDEO_MOVE_FORWARD_CLICKED);

        // The adapter gets this view and the presenter, and the list scrolls horizontally.
        filesAdapter = new InputFilesAdapter(this, presenter);
        inputFilesGridListRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        inputFilesGridListRv.setAdapter(filesAdapter);

        // Attaches the adapter-based touch callback so that gestures on list rows are handled by
        // it.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new InputFilesTouchCallback(filesAdapter));
        itemTouchHelper.attachToRecyclerView(inputFilesGridListRv);
        // The scroll runs one second after construction; see scrollUserOptions.
        scrollUserOptions(true);



        FrameLayout tContainer = (FrameLayout) findViewById(R.id.timeline_container);

        timelineView = new VideoTimelineView(getContext());
        timelineView.setMinProgressDiff(0.1f);
        timelineView.setTimelineHeight(TimelineUtils.dp(50f));
        // Clearing first leaves the new timeline as the container's only child, even if the layout
        // already placed views there.
        tContainer.removeAllViews();
        tContainer.addView(timelineView);
        timelineView.setClipToOutline(true);
        timelineView.setDelegate(new TimelineDelegate(this));

    }

    /**
     * Stores the caller's list itself, not a copy, then redraws all rows; later changes the caller
     * makes to that list show after the next notify.
     */
    public void setItems(ArrayList<InputFile> inputFiles) {
        filesAdapter.items = inputFiles;
        filesAdapter.notifyDataSetChanged();
    }

    public void hidePlayError() {
        playErrorHint.setVisibility(View.GONE);
    }

    /**
     * Calls the matching listener method on each registered listener in turn. With no listeners
     * nothing happens, and an event with no case here is dropped. The method is final, so every
     * tap wired by bindClick goes through this switch.
     */
    public final void dispatchEvent(Event event) {


        // Iteration follows the returned Set, so no order between listeners can be relied on.
        Set<CalriVoScreenListener> bindings = getListeners();
        for (CalriVoScreenListener binding : bindings) {


            switch (event) {

                case ON_SCALE_ITEM_CLICKED: {
                    binding.onScaleItemClicked();
                    break;
                }
                case ON_RESOLUTION_ITEM_CLICKED: {
                    binding.onResolutionItemClicked();
                    break;
                }
                case ON_FORMAT_ITEM_CLICKED: {
                    binding.onFormatItemClicked();
                    break;
                }
                case ON_FRAME_RATE_ITEM_CLICKED: {
                    binding.onFrameRateItemClicked();
                    break;
                }
                case ON_QUALITY_ITEM_CLICKED: {
                    binding.onQualityItemClicked();
                    break;
                }
                case ON_SPEED_ITEM_CLICKED: {
                    binding.onSpeedItemClicked();
                    break;
                }

                case ON_MERGE_ITEM_CLICKED: {
                    binding.onMergeItemClicked();
                    break;
                }
                case GRID_SELECTION_CANCEL: {
                    binding.onGridSelectionCancel();
                    break;
                }
                case GRID_SELECTED_ITEM_DELETE: {
                    binding.onGridSelectedItemDelete();
                    break;
                }

                case HOME_UO_BUTTON_CLICKED: {
                    binding.onHomeUpButtonClicked();
                    break;
                }
                case EDIT_AUDIO_CLICKED: {

                    binding.onEditAudioClicked();
                    break;
                }
                case MERGE_TYPE_CLICKED: {

                    binding.onMergeTypeClicked();
                    break;
                }
                case ADD_MORE_FILES_MERGE_SCREEN: {

                    binding.onAddMoreFiles();
                    break;
                }
                case CHANGE_PLAY_MODE: {

                    binding.onChangePlayMode();
                    break;
                }
                case TRIM_VIDEO: {

                    binding.onTrimVideo();
                    break;
                }

                case PICK_START_TIME: {

                    binding.onPickStartTime();
                    break;
                }
                case PICK_END_TIME: {

                    binding.onPickEndTime();
                    break;
                }
                case ON_VIDEO_PLAY_CLICKED: {

                    binding.onVideoPlayClicked();
                    break;
                }
                case ON_VIDEO_PAUSE_CLICKED: {

                    binding.onVideoPauseClicked();
                    break;
                }
                case ON_VIDEO_MOVE_BACKWARD_CLICKED: {

                    binding.onVideoMoveBackwardClicked();
                    break;
                }
                case ON_VIDEO_MOVE_FORWARD_CLICKED: {

                    binding.onVideoMoveForwardClicked();
                    break;
                }


            }
        }
    }

    /**
     * After a 1000 ms delay, true scrolls the options row fully to its right end and false scrolls
     * it to its left end. Posting with a delay runs the scroll on the UI thread after the row has
     * had time to be laid out.
     */
    public void scrollUserOptions(final boolean left) {
        hvUserOptions.postDelayed(new Runnable() {
            @Override
            public void run() {
                hvUserOptions.fullScroll(left ? View.FOCUS_RIGHT : View.FOCUS_LEFT);
            }
        }, 1000);
    }

    /**
     * Replaces any earlier click listener on target, since a View holds only one; the event is
     * fixed when the listener is bound.
     */
    public final void bindClick(final View target, final Event event) {
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchEvent(event);
            }
        });
    }

    /**
     * Showing the selection bar leaves the item flags unchanged. Hiding it clears selected on
     * every item in the adapter's list and redraws, so no row stays marked after a cancel.
     */
    public void setGridSelectionVisible(boolean visible) {
        gridSelectionControllerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            for (int i = 0; i < filesAdapter.items.size(); i++) {
                filesAdapter.items.get(i).selected = false;
            }
            filesAdapter.notifyDataSetChanged();
        }
    }


    /**
     * True shows the play icon and hides pause, and false does the reverse. INVISIBLE keeps the
     * hidden icon's space, so the controls do not shift.
     */
    public void setPlaying(boolean play) {
        if (play) {
            playVideo.setVisibility(View.VISIBLE);
            pausVideo.setVisibility(View.INVISIBLE);
        } else {
            playVideo.setVisibility(View.INVISIBLE);
            pausVideo.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Formats the raw time text and ORs in the underline flag, which keeps the other paint flags;
     * calling it again leaves the underline as it is.
     */
    public void setEndTime(String tme) {
        endTimePicker.setText(TimeUtils.formatTime(tme));
        endTimePicker.setPaintFlags(endTimePicker.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    public void setStartTime(String tme) {
        startTimePicker.setText(TimeUtils.formatTime(tme));
        startTimePicker.setPaintFlags(startTimePicker.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Takes percentages and stores fractions: 25 and 75 become 0.25 and 0.75 on the timeline.
     */
    public void setTimelineRange(float start, float end) {
        timelineView.startProgress = (start / 100f);
        timelineView.endProgress = (end / 100f);
    }
    
    
    public void setPlayTime(String tme) {
        tvPlaytime.setText(TimeUtils.formatTime(tme));
    }

    public void setTotalDuration(String totalDur) {
        tvTotalDuration.setText(TimeUtils.formatTime(totalDur));
    }

    /**
     * A null type returns with nothing changed.
     */
    public void setMergeType(MergeType mergeType) {
        if (mergeType == null) return;
        // Cases follow the declaration order of MergeType.
        switch (mergeType.ordinal()) {
            // Ordinals 0 and 1 first send CHANGE_PLAY_MODE to every listener and then set their
            // icon. Ordinal 2 sets only an icon, and any other ordinal keeps the current icon.
            case 0:
                dispatchEvent(CHANGE_PLAY_MODE);
                mergeTypeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_side_by_side_small, 0, 0);
                break;
            case 1:
                dispatchEvent(CHANGE_PLAY_MODE);
                mergeTypeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_top_bottom_small, 0, 0);
                break;
            case 2:
                mergeTypeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_sequential_small, 0, 0);
                break;
        }
        // The label is the type's toString with each underscore turned into a space, so a value
        // that prints as A_B shows as A B; this runs for every non-null type.
        mergeTypeBtn.setText(mergeType.toString().replace("_", " "));
    }
}
