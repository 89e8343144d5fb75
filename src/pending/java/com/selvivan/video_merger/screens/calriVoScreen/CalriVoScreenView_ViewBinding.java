/*
 * Fills each BindView field of the merger screen view from an inflated layout, the lookup that
 * ButterKnife.bind runs for that class. Every field is matched to a layout id. A missing view, or
 * one of the wrong class, makes the lookup throw, so the screen fails while it is being
 * constructed rather than with a later null.
 */
package com.selvivan.video_merger.screens.calriVoScreen;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.selvivan.video_merger.R;

/**
 * Its name and its constructor taking target and source follow the ButterKnife convention that
 * bind looks up for CalriVoScreenView.
 */
public class CalriVoScreenView_ViewBinding implements Unbinder
{
    /**
     * source is the inflated root. Each lookup searches it by id and writes straight into the
     * target's public fields; the order does not matter, since no lookup depends on another.
     */
    public CalriVoScreenView_ViewBinding(CalriVoScreenView target, View source) {
        // The quoted field name is used only in the exception message when the id is missing or
        // the view has another class.
        target.inputFilesGridListRv = Utils.findRequiredViewAsType(source, R.id.rv_input_files, "field 'inputFilesGridListRv'", RecyclerView.class);
        target.scaleIv = Utils.findRequiredViewAsType(source, R.id.iv_scale, "field 'scaleIv'", TextView.class);
        target.resolutionIv = Utils.findRequiredViewAsType(source, R.id.iv_resolution, "field 'resolutionIv'", TextView.class);
        target.formatIv = Utils.findRequiredViewAsType(source, R.id.iv_format, "field 'formatIv'", TextView.class);
        target.frameRateIv = Utils.findRequiredViewAsType(source, R.id.iv_frame_rate, "field 'frameRateIv'", TextView.class);
        target.qualityIv = Utils.findRequiredViewAsType(source, R.id.iv_quality, "field 'qualityIv'", TextView.class);
        // The speed option's id fills the field named presetIv.
        target.presetIv = Utils.findRequiredViewAsType(source, R.id.iv_speed, "field 'presetIv'", TextView.class);
        target.mergeIv = Utils.findRequiredViewAsType(source, R.id.iv_merge, "field 'mergeIv'", TextView.class);
        Utils.findRequiredViewAsType(source, R.id.tv_dash_heading, "field 'titleTv'", TextView.class);

        // The layout must use this player class here, or the typed lookup throws.
        target.playerView = Utils.findRequiredViewAsType(source, R.id.view_player, "field 'playerView'", PlayerView.class);
        target.gridSelectionControllerLayout = Utils.findRequiredViewAsType(source, R.id.gridSelectionActionController, "field 'gridSelectionControllerLayout'", CardView.class);
        target.gridSelectionCancel = Utils.findRequiredViewAsType(source, R.id.gridselectionCancelAction, "field 'gridSelectionCancel'", ImageButton.class);
        target.gridSelectionDelete = Utils.findRequiredViewAsType(source, R.id.gridItemDeleteAction, "field 'gridSelectionDelete'", ImageButton.class);
        target.adHolderLayout = Utils.findRequiredViewAsType(source, R.id.ad_holder, "field 'adHolderLayout'", LinearLayout.class);
        target.playErrorHint = Utils.findRequiredViewAsType(source, R.id.playErrorHint, "field 'playErrorHint'", TextView.class);

        target.upButton = Utils.findRequiredViewAsType(source, R.id.up_button, "field 'upButton'", ImageButton.class);

        target.editAudio = Utils.findRequiredViewAsType(source, R.id.editAudioBtn, "field 'editAudio'", TextView.class);
        target.mergeTypeBtn = Utils.findRequiredViewAsType(source, R.id.mergerTypeBtn, "field 'mergeTypeBtn'", TextView.class);
        target.ibAddMoreFiles = Utils.findRequiredViewAsType(source, R.id.ibAddMoreFiles, "field 'ibAddMoreFiles'", ImageButton.class);
        target.tvPlayMode = Utils.findRequiredViewAsType(source, R.id.tvPlayMode, "field 'tvPlayMode'", TextView.class);
        target.tvTrim = Utils.findRequiredViewAsType(source, R.id.tvTrim, "field 'tvTrim'", TextView.class);
        // The id top holds the horizontal options row that scrollUserOptions moves.
        target.hvUserOptions = Utils.findRequiredViewAsType(source, R.id.top, "field 'hvUserOptions'", HorizontalScrollView.class);

        // These three fields are declared as plain View, so the untyped lookup accepts any view
        // class and fails only when the id is missing.
        target.clProgressLay = Utils.findRequiredView(source,R.id.clProgressLay, "field 'clProgressLay'");
        target.ivInfoMusicChange = Utils.findRequiredView(source,R.id.ivInfoMusicChange, "field 'ivInfoMusicChange'");
        target.ivInfoFrameRateChange = Utils.findRequiredView(source,R.id.ivInfoFrameRateChange, "field 'ivInfoFrameRateChange'");

        target.startTimePicker = Utils.findRequiredViewAsType(source, R.id.startTimePicker, "field 'startTimePicker'", TextView.class);
        target.endTimePicker = Utils.findRequiredViewAsType(source, R.id.endTimePicker, "field 'endTimePicker'", TextView.class);

        target.tvPlaytime = Utils.findRequiredViewAsType(source, R.id.tvPlaytime, "field 'tvPlaytime'", TextView.class);
        target.tvTotalDuration = Utils.findRequiredViewAsType(source, R.id.tvTotalDuration, "field 'tvTotalDuration'", TextView.class);
        target.tvTotalPlayTime = Utils.findRequiredViewAsType(source, R.id.tvTotalPlayTime, "field 'tvTotalPlayTime'", TextView.class);

        // These are the four playback controls; setPlaying toggles the play and pause pair.
        target.moveVideoBackward = Utils.findRequiredViewAsType(source, R.id.ivBackward, "field 'moveVideoBackward'", ImageView.class);
        target.pausVideo = Utils.findRequiredViewAsType(source, R.id.ivPause, "field 'pausVideo'", ImageView.class);
        target.playVideo = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'playVideo'", ImageView.class);
        target.moveVideoForward = Utils.findRequiredViewAsType(source, R.id.ivForward, "field 'moveVideoForward'", ImageView.class);

        target.videoProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBarVideo, "field 'videoProgressBar'", ProgressBar.class);
        target.timelineProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBarTimeline, "field 'timelineProgressBar'", ProgressBar.class);


    }

    @Override
    public void unbind() {
        // Bound views are not released.
    }
}
