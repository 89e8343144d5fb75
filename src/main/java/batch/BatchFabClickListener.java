/*
 * On every click, sends the one Event fixed at construction to each controller registered in the
 * views' listener registry.
 */
package batch;

import android.view.View;

import com.selvivan.video_merger.screens.common.Event;

import java.util.ArrayList;

/** Hands a click on the batch button to the registered controllers. */
public final class BatchFabClickListener implements View.OnClickListener {
    public final BatchFabViews views;
    public final Event event;

    public BatchFabClickListener(BatchFabViews views, Event event) {
        this.views = views;
        this.event = event;
    }

    @Override
    public void onClick(View view) {
        // A copy is iterated, so controllers can unregister while handling the event.
        for (BatchFabController controller : new ArrayList<>(views.listeners)) {
            controller.onEvent(event);
        }
    }
}
