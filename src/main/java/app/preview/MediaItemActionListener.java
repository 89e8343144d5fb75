/*
 * Callback contract for media item and range events. In these files only onItemSelected is called,
 * by MediaItemClickListener, with the tapped MediaInfo and the position captured at bind.
 */
package app.preview;

import com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor.MediaInfo;

public interface MediaItemActionListener {
    void onDeleteRequested();

    void onItemSelected(MediaInfo mediaInfo, int position);

    void onRangeChanged(float rangePercent, float valuePercent, boolean positionPlay);

    void onRangeDragged(float x, float dx);

    void onRangeReset();

    void onStartChanged(float percentDiff);

    void onStartTracking();

    void onStopTracking();
}
