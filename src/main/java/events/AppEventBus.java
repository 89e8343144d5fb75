package events;

import org.greenrobot.eventbus.EventBus;

/** The app's event bus: the process-wide EventBus. */
public final class AppEventBus {

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
