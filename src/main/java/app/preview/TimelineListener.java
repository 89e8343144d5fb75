/*
 * Forwards TimelineView events to the listeners registered on the holder. The range callbacks
 * ignore their own argument and read both handle positions from the timeline again. Each position
 * is multiplied by 100, so a left progress of 0.25 is passed on as 25. A scrub, however, passes
 * its value on unscaled, and a drag start does nothing.
 */
package app.preview;

import android.util.Log;

import app.math.TimelineView;

import java.util.Collections;
import java.util.Iterator;

public final class TimelineListener implements TimelineView.Listener {
    public final PreviewViewHolder holder;

    public TimelineListener(PreviewViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onDragStarted() {
    }

    @Override
    public final void onDragEnded() {
        PreviewViewHolder holder = this.holder;
        Iterator it = Collections.unmodifiableSet(holder.listeners).iterator();
        while (it.hasNext()) {
            MediaItemActionListener mediaItemActionListener = (MediaItemActionListener) it.next();
            // Sends the final left and right positions once the drag ends.
            mediaItemActionListener.onRangeDragged(holder.timelineView.getLeftProgress() * 100.0f, holder.timelineView.getRightProgress() * 100.0f);
        }
    }

    @Override
    public final void onLeftProgressChanged(float f) {
        // The argument f is only logged; the values sent on come from the timeline itself.
        Log.d("customTag", "onLeftProgressChanged: " + f);
        PreviewViewHolder holder = this.holder;
        Iterator it = Collections.unmodifiableSet(holder.listeners).iterator();
        while (it.hasNext()) {
            MediaItemActionListener mediaItemActionListener = (MediaItemActionListener) it.next();
            // true marks the left handle as the one that moved.
            mediaItemActionListener.onRangeChanged(holder.timelineView.getLeftProgress() * 100.0f, holder.timelineView.getRightProgress() * 100.0f, true);
        }
    }

    @Override
    public final void onRightProgressChanged() {
        PreviewViewHolder holder = this.holder;
        Iterator it = Collections.unmodifiableSet(holder.listeners).iterator();
        while (it.hasNext()) {
            MediaItemActionListener mediaItemActionListener = (MediaItemActionListener) it.next();
            // false marks the right handle as the one that moved.
            mediaItemActionListener.onRangeChanged(holder.timelineView.getLeftProgress() * 100.0f, holder.timelineView.getRightProgress() * 100.0f, false);
        }
    }

    @Override
    public final void onScrubbed(float f) {
        PreviewViewHolder holder = this.holder;
        Iterator it = Collections.unmodifiableSet(holder.listeners).iterator();
        while (it.hasNext()) {
            MediaItemActionListener mediaItemActionListener = (MediaItemActionListener) it.next();
            // The scrub value is passed on as received, without the ×100 scaling used for range
            // positions.
            mediaItemActionListener.onStartChanged(f);
        }
    }
}
