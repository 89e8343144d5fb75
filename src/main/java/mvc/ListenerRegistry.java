package mvc;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

/** A screen's view holder: its root view and the listeners its clicks go to. */
public abstract class ListenerRegistry<T> {
    public View rootView;
    public final Set<T> listeners = new HashSet<>();

    public final void registerListener(T listener) {
        listeners.add(listener);
    }

    public final void unregisterListener(T listener) {
        listeners.remove(listener);
    }
}
