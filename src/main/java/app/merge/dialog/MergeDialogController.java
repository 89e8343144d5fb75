/*
 * Reacts to the merge-options dialog. Closing dismisses the fragment and asks the listener to
 * schedule hiding its loading state. Each layout choice updates the radio buttons in optionsView
 * and passes the MergeType to the listener. Side-by-side and top/bottom choices are gated by
 * selectedState: when it is not 2, the buttons go back to mergeType and a toast is shown instead.
 * optionsView must be set before any selection callback runs, while listener may stay null.
 */
package app.merge.dialog;

import android.widget.Toast;

import app.calrivo.ui.CalriVoController;

import com.selvivan.video_merger.constants.MergeType;

public final class MergeDialogController implements MergeDialogCallbacks {
    public final MergeOptionsDialog fragment;
    /**
     * The type the buttons are restored to when a gated choice is rejected; if it is null,
     * updateSelection leaves the buttons as they are.
     */
    public MergeType mergeType;
    public CalriVoController listener = null;
    public MergeOptionsViewHolder optionsView = null;
    // Top/bottom and side-by-side merging are only allowed while this is 2.
    public int selectedState = 2;

    public MergeDialogController(MergeOptionsDialog mergeOptionsDialog) {
        this.fragment = mergeOptionsDialog;
    }

    @Override // app.merge.dialog.MergeDialogCallbacks
    public void onClose() {
        // The fragment is dismissed before the listener is told, and the listener call is skipped
        // when none is attached.
        this.fragment.dismiss();
        CalriVoController calriVoController = this.listener;
        if (calriVoController != null) {
            calriVoController.scheduleLoadingHide();
        }
    }

    @Override // app.merge.dialog.MergeDialogCallbacks
    public void onSequentialSelected() {
        this.optionsView.updateSelection(MergeType.SEQUENTIAL);
        CalriVoController calriVoController = this.listener;
        if (calriVoController != null) {
            calriVoController.selectMergeType(MergeType.SEQUENTIAL);
        }
    }

    @Override // app.merge.dialog.MergeDialogCallbacks
    public void onSideBySideSelected() {
        if (this.selectedState != 2) {
            // Puts the buttons back on mergeType so that the rejected choice does not stay shown;
            // a null mergeType leaves them unchanged.
            this.optionsView.updateSelection(this.mergeType);
            // Duration 0 is Toast.LENGTH_SHORT; the message text comes from a string resource
            // looked up through the fragment's activity.
            Toast.makeText(this.fragment.getActivity(), this.fragment.getActivity().getResources().getString(2131951999), 0).show();
            return;
        }
        this.optionsView.updateSelection(MergeType.SIDE_BY_SIDE);
        CalriVoController calriVoController = this.listener;
        if (calriVoController != null) {
            calriVoController.selectMergeType(MergeType.SIDE_BY_SIDE);
        }
    }

    @Override // app.merge.dialog.MergeDialogCallbacks
    public void onTopBottomSelected() {
        if (this.selectedState != 2) {
            this.optionsView.updateSelection(this.mergeType);
            Toast.makeText(this.fragment.getActivity(), this.fragment.getActivity().getResources().getString(2131952487), 0).show();
            return;
        }
        this.optionsView.updateSelection(MergeType.TOP_BOTTOM);
        CalriVoController calriVoController = this.listener;
        if (calriVoController != null) {
            calriVoController.selectMergeType(MergeType.TOP_BOTTOM);
        }
    }
}
