/*
 * Holds the preview views that PreviewFragment builds. As a listener registry, it also passes each
 * click on four controls to every registered MediaItemActionListener. The control is chosen by
 * view id: change-max resets the range, delete requests deletion, change-min starts tracking and
 * the log message view stops tracking.
 */
package app.preview;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.math.TimelineView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.selvivan.video_merger.R;

import java.util.Collections;
import java.util.Iterator;

import mvc.ListenerRegistry;

public final class PreviewViewHolder extends ListenerRegistry<MediaItemActionListener> implements View.OnClickListener {
    public RecyclerView recyclerView;
    public MediaInfoAdapter adapter;
    public TextView titleText;
    public TextView actionText;
    public TextView confirmText;
    public PlayerView playerView;
    public TimelineView timelineView;

    public PreviewViewHolder() {
    }

    @Override
    public final void onClick(View view) {
        // The iteration goes over an unmodifiable view of the listener set, so a listener cannot
        // add or remove entries through this iterator.
        Iterator<MediaItemActionListener> it = Collections.unmodifiableSet(listeners).iterator();

        // The outer loop makes one pass only, ending at the return once every listener has been
        // called.
        while (true) {
            while (it.hasNext()) {
                MediaItemActionListener mediaItemActionListener = it.next();
                // The id is checked once per listener; a view with any other id calls nothing.
                switch (view.getId()) {
                    case R.id.change_max_textView:
                        mediaItemActionListener.onRangeReset();
                        break;
                    case R.id.delete_media_image_button:
                        mediaItemActionListener.onDeleteRequested();
                        break;
                    case R.id.change_min_textView:
                        mediaItemActionListener.onStartTracking();
                        break;
                    case R.id.log_message_text_view:
                        mediaItemActionListener.onStopTracking();
                        break;
                }
            }

            return;
        }
    }
}
