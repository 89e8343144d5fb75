/*
 * Builds the merge-type dialog's window and hands its state to a controller. The caller sets
 * listener, mergeType and mediaCount on the public fields before the dialog is created, and
 * onCreateDialog copies them into a new MergeDialogController. The view holder collects the three
 * option buttons and the close button, binds each to an Event, and forwards clicks to the
 * controller registered with it.
 */
package app.merge.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvivan.video_merger.R;
import com.selvivan.video_merger.constants.MergeType;
import com.selvivan.video_merger.screens.common.Event;

import app.calrivo.ui.CalriVoController;
import base.BaseDialog;

/**
 * The merge type dialog: sequential, side by side or top/bottom as radio buttons. Its controller
 * passes the choice to the merge settings screen; the two-up types need exactly two clips.
 */
public class MergeOptionsDialog extends BaseDialog {
    /**
     * These are read only inside onCreateDialog, so a change made after the dialog is created does
     * not reach the controller.
     */
    public CalriVoController listener;
    public MergeType mergeType;
    public int mediaCount;
    public MergeDialogController controller;
    public MergeOptionsViewHolder optionsView;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.merge_options_dialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The window is made transparent, full width and wrap height. This is skipped when the
            // dialog has no window.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        optionsView = new MergeOptionsViewHolder();
        optionsView.sequentialButton = dialog.findViewById(R.id.mergeSequentialRadio);
        optionsView.sideBySideButton = dialog.findViewById(R.id.mergeSideBySideRadio);
        optionsView.topBottomButton = dialog.findViewById(R.id.mergeTopBottomRadio);
        optionsView.setOptionClickListener(optionsView.sequentialButton, Event.MERGE_SEQUENTIALLY);
        optionsView.setOptionClickListener(optionsView.sideBySideButton, Event.MERGE_SIDE__BY_SIDE);
        optionsView.setOptionClickListener(optionsView.topBottomButton, Event.MERGE_TOP_BOTTOM);
        optionsView.setOptionClickListener(dialog.findViewById(R.id.mergeOptionsClose), Event.CLOSE_BTN);
        controller = new MergeDialogController(this);
        controller.optionsView = optionsView;
        controller.listener = listener;
        controller.mergeType = mergeType;
        // The controller's selectedState receives the clip count, not a selection index.
        controller.selectedState = mediaCount;
        // The incoming mergeType is shown as checked before the controller is registered as the
        // listener.
        optionsView.updateSelection(mergeType);
        optionsView.registerListener(controller);
        return dialog;
    }
}
