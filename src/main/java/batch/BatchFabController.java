package batch;

import base.AppNavigator;

import com.selvivan.video_merger.screens.common.Event;

/** Shows the batch button while the queue holds items. */
public final class BatchFabController {
    public AppNavigator appNavigator;
    public BatchFabViews views;

    public void onEvent(Event event) {
    }
}
