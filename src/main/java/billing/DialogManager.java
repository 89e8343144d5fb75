package billing;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import java.util.List;
import java.util.WeakHashMap;

/**
 * Per-activity billing data: the subscription products once billing has queried them. Until then
 * the list holds no value, so observers are not called.
 */
public final class DialogManager {
    private static DialogManager instance;
    private final WeakHashMap<Activity, Billing> byActivity = new WeakHashMap<>();

    public static synchronized DialogManager getInstance() {
        if (instance == null) instance = new DialogManager();
        return instance;
    }

    public synchronized Billing forActivity(Activity activity) {
        Billing b = byActivity.get(activity);
        if (b == null) {
            b = new Billing();
            byActivity.put(activity, b);
        }
        return b;
    }

    public static final class Billing {
        public final MutableLiveData<List<ProductItem>> liveData = new MutableLiveData<>();
    }
}
