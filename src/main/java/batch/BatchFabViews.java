package batch;

import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import mvc.ListenerRegistry;

/** The batch button on the home screen's drawer header and its queue count. */
public final class BatchFabViews extends ListenerRegistry<BatchFabController> {
    public FloatingActionButton fab;
    public TextView countView;
}
