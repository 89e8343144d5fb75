/*
 * Click listener bound to one view and one Event. On click it walks the holder's registered
 * callbacks and calls the method that matches its event on each one. Events other than the four
 * handled cases call nothing.
 */
package app.merge.dialog;

import android.view.View;

import com.selvivan.video_merger.screens.common.Event;

import java.util.Collections;
import java.util.Iterator;

public final class MergeOptionClickListener implements View.OnClickListener {
    public final Event event;
    public final MergeOptionsViewHolder optionsView;

    public MergeOptionClickListener(MergeOptionsViewHolder mergeOptionsViewHolder, Event event) {
        this.optionsView = mergeOptionsViewHolder;
        this.event = event;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Iterates a read-only wrapper of the holder's listener set, so every registered callback
        // receives the same event in the set's iteration order.
        Iterator it = Collections.unmodifiableSet(this.optionsView.listeners).iterator();
        while (it.hasNext()) {
            MergeDialogCallbacks mergeDialogCallbacks = (MergeDialogCallbacks) it.next();
            switch (this.event) {
                case CLOSE_BTN:
                    mergeDialogCallbacks.onClose();
                    break;
                case MERGE_SEQUENTIALLY:
                    mergeDialogCallbacks.onSequentialSelected();
                    break;
                case MERGE_TOP_BOTTOM:
                    mergeDialogCallbacks.onTopBottomSelected();
                    break;
                case MERGE_SIDE__BY_SIDE:
                    mergeDialogCallbacks.onSideBySideSelected();
                    break;
                default:
                    break;
            }
        }
    }
}
