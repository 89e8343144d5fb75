/*
 * The preview's state lives in public fields that the caller fills in (viewHolder, selectedFiles,
 * callback) before onSelectedFilesLoaded creates the player. List and timeline events arrive
 * through the MediaItemActionListener methods. Each edit writes the clip's offsets, seeks the
 * player, and then calls notifyCallback so the merge settings screen redraws. Offsets are stored
 * as percent 0..100, while the timeline view takes fractions 0..1, so values are divided by 100
 * when passed to it.
 */
package app.preview;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.MediaItem;
import com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor.MediaInfo;
import com.selvivan.video_merger.players.VideoPlayer;

import java.io.File;
import java.util.ArrayList;

import app.calrivo.ui.CalriVoController;

/**
 * The preview's logic: plays the selected clip, and edits its trim range (percent, as the merge
 * reads it) from the timeline; deleting drops the clip from the merge list it shares with the
 * merge settings screen, which is told of every change.
 */
public final class PreviewPresenter implements MediaItemActionListener {
    public final FragmentActivity activity;
    public PreviewViewHolder viewHolder;
    public VideoPlayer videoPlayer;
    public ArrayList<MediaInfo> selectedFiles;
    public MediaInfo selectedInfo;
    public int selectedIndex;
    /**
     * Starts at -1; the handler's title shows whatever value is here when its message is handled.
     */
    public long duration = -1L;
    public CalriVoController callback;
    /** Message 0: the player knows the clip's length. */
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        // Runs on the main looper, so it can be triggered from another thread. It ignores the
        // message's contents and needs selectedInfo to be set when it runs.
        viewHolder.titleText.setText(selectedInfo.getFileName() + "  " + CalriVoController.formatTime(duration));
        return true;
    });

    public PreviewPresenter(FragmentActivity activity) {
        this.activity = activity;
    }

    public final void onSelectedFilesLoaded() {
        // The player is created once and reused on later loads, so the state listener is added
        // only once; the player view is re-bound on every call.
        if (videoPlayer == null) {
            videoPlayer = new VideoPlayer(activity);
            videoPlayer.exoPlayer.addListener(new PlayerStateListener(this));
        }
        viewHolder.playerView.setPlayer(videoPlayer.exoPlayer);
    }

    /** Marks the clip, plays it in the preview and shows its trim range. */
    public final void selectMedia(MediaInfo info, int index) {
        // This is an identity comparison, so only the passed object is marked, even if another
        // entry is equal to it.
        for (MediaInfo file : selectedFiles) {
            file.setSelected(file == info);
        }
        viewHolder.adapter.notifyDataSetChanged();
        selectedInfo = info;
        selectedIndex = index;
        String uri = info.getInputFileUri();
        // A stored URI is preferred; without one, the file path is played.
        videoPlayer.exoPlayer.setMediaItem(MediaItem.fromUri(uri != null ? Uri.parse(uri) : Uri.fromFile(new File(info.getInputFilepath()))));
        videoPlayer.exoPlayer.prepare();
        viewHolder.titleText.setText(info.getFileName());
        // For example, offsets 25 and 75 become 0.25..0.75 on the timeline.
        viewHolder.timelineView.setRange(info.getStartOffset() / 100f, info.getEndOffset() / 100f);
    }

    /** The merge settings screen shows the changed list and range. */
    public final void notifyCallback() {
        if (callback != null) {
            callback.binding.presenter.notifyDataSetChanged();
            // The list refresh always happens, but the range bar is updated only when the settings
            // screen has this same clip selected.
            if (callback.selectedInfo == selectedInfo) {
                callback.updateRangeBar(selectedInfo.getStartOffset() / 100f, selectedInfo.getEndOffset() / 100f);
            }
        }
    }

    @Override
    public final void onItemSelected(MediaInfo mediaInfo, int position) {
        selectMedia(mediaInfo, position);
    }

    @Override
    public final void onDeleteRequested() {
        if (selectedInfo == null) {
            return;
        }
        selectedFiles.remove(selectedInfo);
        // The selection is cleared before the adapter refresh, so a list left empty has nothing
        // selected.
        selectedInfo = null;
        viewHolder.adapter.notifyDataSetChanged();
        if (!selectedFiles.isEmpty()) {
            // Deleting index 2 of 3 leaves 2 clips, so next is min(2, 1) = 1, the new last clip.
            // Deleting the only clip leaves nothing selected.
            int next = Math.min(selectedIndex, selectedFiles.size() - 1);
            selectMedia(selectedFiles.get(next), next);
        }
        notifyCallback();
    }

    @Override
    public final void onRangeChanged(float rangePercent, float valuePercent, boolean positionPlay) {
        if (selectedInfo == null) {
            return;
        }
        selectedInfo.setStartOffset(rangePercent);
        selectedInfo.setEndOffset(valuePercent);
        // positionPlay picks which end to seek to. A duration of 60000 with a start of 25 seeks to
        // 15000.
        videoPlayer.seekTo((long) (selectedInfo.getFileDuration() * (positionPlay ? rangePercent : valuePercent) / 100));
        notifyCallback();
    }

    /** A handle let go: plays from the range's start. */
    @Override
    public final void onRangeDragged(float x, float dx) {
        if (selectedInfo != null) {
            // Here x is a percent, unlike in onStartChanged.
            videoPlayer.seekTo((long) (selectedInfo.getFileDuration() * x / 100));
            videoPlayer.setPlaying(true);
        }
    }

    @Override
    public final void onRangeReset() {
        // This sets the full 0..100 range and seeks to its start. The view is given 0..1
        // separately because onRangeChanged does not move it.
        onRangeChanged(0f, 100f, true);
        viewHolder.timelineView.setRange(0f, 1f);
    }

    /** A scrub: progress 0..1 of the clip. */
    @Override
    public final void onStartChanged(float percentDiff) {
        if (selectedInfo != null) {
            // percentDiff is already a fraction, so there is no division by 100. For example, 0.5
            // of 60000 seeks to 30000.
            videoPlayer.seekTo((long) (selectedInfo.getFileDuration() * percentDiff));
        }
    }

    @Override
    public final void onStartTracking() {
        // Playback runs while the user is scrubbing and stops in onStopTracking.
        videoPlayer.setPlaying(true);
    }

    @Override
    public final void onStopTracking() {
        videoPlayer.setPlaying(false);
    }
}
