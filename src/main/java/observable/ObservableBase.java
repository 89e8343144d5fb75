package observable;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A set of registered listeners; type tells the subclasses' stores apart.
 */
public class ObservableBase {
    public final Set<Object> listeners = Collections.synchronizedSet(new HashSet<>());
    public final int type;

    public ObservableBase(int type) {
        this.type = type;
    }

    public void register(Object listener) {
        listeners.add(listener);
    }

    public void unregister(Object listener) {
        listeners.remove(listener);
    }
}
