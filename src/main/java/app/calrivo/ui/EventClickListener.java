/*
 * Click handler that forwards a fixed Event to its holder's dispatchEvent, so every listener
 * registered on the holder hears the click.
 */
package app.calrivo.ui;

import android.view.View;

import com.selvivan.video_merger.screens.common.Event;

public final class EventClickListener implements View.OnClickListener {

    public final EditorViewHolder holder;
    public final Event event;

    public EventClickListener(EditorViewHolder holder, Event event) {
        this.holder = holder;
        this.event = event;
    }

    @Override
    public final void onClick(View view) {
        // The event was fixed at bind time, and the clicked view argument is ignored.
        holder.dispatchEvent(event);
    }
}
