/*
 * Holds the three merge-type radio buttons and the registry of MergeDialogCallbacks.
 * setOptionClickListener wires a view to a MergeOptionClickListener that fans its clicks out to
 * those callbacks. updateSelection shows a MergeType by checking only its button. All three button
 * fields must be assigned before updateSelection is called with a non-null type.
 */
package app.merge.dialog;

import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import com.selvivan.video_merger.constants.MergeType;
import com.selvivan.video_merger.screens.common.Event;

import mvc.ListenerRegistry;

public final class MergeOptionsViewHolder extends ListenerRegistry<MergeDialogCallbacks> {
    public RadioButton sideBySideButton;
    public RadioButton sequentialButton;
    public RadioButton topBottomButton;

    public final void setOptionClickListener(View view, Event event) {
        view.setOnClickListener(new MergeOptionClickListener(this, event));
    }

    public final void updateSelection(MergeType mergeType) {
        RadioButton radioButton = this.sequentialButton;
        RadioButton radioButton2 = this.topBottomButton;
        RadioButton radioButton3 = this.sideBySideButton;
        Log.d("UpdateSelection", "updateSelection: " + mergeType);
        // A null type leaves every button as it is rather than clearing them all.
        if (mergeType != null) {
            // All three are cleared first so that at most one stays checked; a type outside the
            // three cases leaves none checked.
            radioButton3.setChecked(false);
            radioButton2.setChecked(false);
            radioButton.setChecked(false);
            switch (mergeType) {
                case SIDE_BY_SIDE:
                    radioButton3.setChecked(true);
                    break;
                case SEQUENTIAL:
                    radioButton.setChecked(true);
                    break;
                case TOP_BOTTOM:
                    radioButton2.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }
}
