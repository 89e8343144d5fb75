/*
 * Callback contract for editor screen events. EditorViewHolder.dispatchEvent maps each click Event
 * to one of the no-argument methods. RangeListener calls the progress and range methods. The item
 * methods carry a MediaInfo or list together with list positions.
 */
package app.calrivo.ui;

import com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor.MediaInfo;

import java.util.ArrayList;

public interface ScreenEventListener {
    void onScaleClicked();
    void onFormatClicked();
    void onFrameRateClicked();
    void onQualityClicked();
    void onResolutionClicked();
    void onSpeedClicked();
    void onMergeClicked();
    void onMergeTypeClicked();
    void onAddMoreFilesClicked();
    void onPlayClicked();
    void onVideoPauseClicked();
    void onMoveBackwardClicked();
    void onMoveForwardClicked();
    void onRemoveAdClicked();
    void onTrimClicked();
    void onPlayModeClicked();
    void onStartTimePicked();
    void onEndTimePicked();
    void onDeleteSelected();
    void onGridSelectionCancelled();
    void onHomeClicked();
    void onEditAudioClicked();

    void onPlayProgress(float pos);

    /**
     * left and right arrive as slider progress multiplied by 100, and isLeft is true when the left
     * thumb moved.
     */
    void onRangeChanged(float left, float right, boolean isLeft);

    void onItemMoved(MediaInfo item, int pos);

    void onItemRemoved(MediaInfo item, int pos);

    void onItemAdded(MediaInfo item, int pos);

    void onItemsMoved(ArrayList<MediaInfo> mediaInfoList, int from, int to);

    /**
     * Carries the same scaled pair as onRangeChanged and is sent when a drag starts.
     */
    void onRangeDragged(float left, float right);
}
