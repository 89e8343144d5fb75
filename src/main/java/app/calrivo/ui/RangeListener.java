/*
 * Connects the timeline range slider to the holder's listeners. Play progress passes through
 * unchanged. Range changes and drag starts read both thumbs from the slider, scale them by 100 and
 * forward them. The end of a touch only hides the loading bar.
 */
package app.calrivo.ui;

import android.util.Log;
import android.view.View;

import app.math.TimelineView;

import java.util.Collections;

public final class RangeListener implements TimelineView.RangeChangeListener {

    public final EditorViewHolder holder;

    public RangeListener(EditorViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onPlayProgress(float pos) {
        // pos is forwarded as is, without the ×100 scaling that the range events use.
        for (ScreenEventListener seListener : Collections.unmodifiableSet(holder.listeners)) {
            seListener.onPlayProgress(pos);
        }
    }

    @Override
    public final void onTouchEnded() {
        holder.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLeftProgressChanged(float pos) {
        // The pos argument is only logged. Listeners get both thumbs read fresh from the slider,
        // so the pair they see is taken at the same moment.
        Log.d("customTag", "onLeftProgressChanged: " + pos);
        for (ScreenEventListener seListener : Collections.unmodifiableSet(holder.listeners)) {
            // Scaling by 100 turns a progress of 0.25 into 25, and true marks the left thumb as
            // the one that moved.
            seListener.onRangeChanged(
                    holder.rangeSlider.getLeftProgress() * 100.0f,
                    holder.rangeSlider.getRightProgress() * 100.0f,
                    true
            );
        }
    }

    @Override
    public final void onDragStarted() {
        for (ScreenEventListener seListener : Collections.unmodifiableSet(holder.listeners)) {
            // A drag start reports the scaled range through onRangeDragged, which carries no thumb
            // flag.
            seListener.onRangeDragged(
                    holder.rangeSlider.getLeftProgress() * 100.0f,
                    holder.rangeSlider.getRightProgress() * 100.0f
            );
        }
    }

    @Override
    public final void onRightProgressChanged() {
        for (ScreenEventListener seListener : Collections.unmodifiableSet(holder.listeners)) {
            // The same scaling as the left case applies, and false marks the right thumb.
            seListener.onRangeChanged(
                    holder.rangeSlider.getLeftProgress() * 100.0f,
                    holder.rangeSlider.getRightProgress() * 100.0f,
                    false
            );
        }
    }
}
