package holders;

import android.content.Context;

/** A screen's parts for its presenter: the view holder, the context and the activity. */
public final class ScreenHolder {
    public Object view;
    public Context context;
    public Object activity;

    public ScreenHolder(Object view, Context context, Object activity) {
        this.view = view;
        this.context = context;
        this.activity = activity;
    }
}
