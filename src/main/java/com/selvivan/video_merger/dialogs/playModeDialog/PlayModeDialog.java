/*
 * Shows a two-choice dialog for picking whether clips play together or one after another, with the
 * choice passed in its arguments already selected. onCreate fetches the default EventBus and a
 * DialogFragmentHelper built over the activity's fragment manager. onCreateDialog then inflates
 * the layout and wires every title, radio button and container row to one of two static handlers.
 * Each handler dismisses the dialog and posts a PlayModeDialogDismissEvent carrying the dialog's
 * tag and the chosen mode, so the result reaches subscribers only through the bus.
 */
package com.selvivan.video_merger.dialogs.playModeDialog;

import helper.DialogFragmentHelper;

import org.greenrobot.eventbus.EventBus;

import base.BaseDialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvivan.video_merger.R;

public class PlayModeDialog extends BaseDialog {
    public EventBus eventBus;
    public DialogFragmentHelper fragmentHelper;
    public boolean playOneAfterAnother;
    public TextView playTogetherTitle,playOneAfterAnotherTitle;
    public RadioButton playTogetherRadio,playOneAfterAnotherRadio;
    public View playTogetherContainer,playOneAfterAnotherContainer;

    /**
     * This runs before onCreateDialog in the fragment lifecycle, so the bus and helper already
     * exist by the time any click handler can fire.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.eventBus = EventBus.getDefault();
        this.fragmentHelper = new DialogFragmentHelper(requireActivity().getSupportFragmentManager());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The initial mode comes only from the arguments, so a dialog created without them fails
        // here instead of showing an undefined selection.
        if (getArguments() == null) {
            throw new IllegalStateException("arguments mustn't be null");
        }
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.play_mode_dialog);

        // A transparent window background lets the layout's own shape show through, and full width
        // with wrapped height sizes the dialog to its content.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }


        // A missing key reads as false, which leaves the play-together radio checked.
        playOneAfterAnother = getArguments().getBoolean("is Play One After Another");
        Log.d("Test_one_after", "onCreateDialog: "+playOneAfterAnother);

        playTogetherTitle = dialog.findViewById(R.id.playTogetherTitle);
        playOneAfterAnotherTitle = dialog.findViewById(R.id.playOneAfterAnotherTitle);

        playTogetherRadio = dialog.findViewById(R.id.playTogetherRadio);
        playOneAfterAnotherRadio = dialog.findViewById(R.id.playOneAfterAnotherRadio);

        // Exactly one radio is checked, because the two flags are always each other's negation.
        playTogetherRadio.setChecked(!playOneAfterAnother);
        playOneAfterAnotherRadio.setChecked(playOneAfterAnother);
        playTogetherTitle.setText("Play Together");
        playOneAfterAnotherTitle.setText("Play One After Another");

        playTogetherContainer = dialog.findViewById(R.id.playTogetherContainer);
        playOneAfterAnotherContainer = dialog.findViewById(R.id.playOneAfterAnotherContainer);

        // The title, radio and container of a row all call the same handler, so a tap anywhere on
        // the row picks that mode.
        playTogetherTitle.setOnClickListener(v-> onPlayTogetherClicked(this));
        playTogetherRadio.setOnClickListener(v-> onPlayTogetherClicked(this));

        playOneAfterAnotherTitle.setOnClickListener(v-> onPlayOneAfterAnotherClicked(this));
        playOneAfterAnotherRadio.setOnClickListener(v-> onPlayOneAfterAnotherClicked(this));

        playTogetherContainer.setOnClickListener(v-> onPlayTogetherClicked(this));
        playOneAfterAnotherContainer.setOnClickListener(v-> onPlayOneAfterAnotherClicked(this));

        return dialog;
    }


    /**
     * The dialog is dismissed first and the event posted after; the tag from the helper lets a
     * subscriber tell which dialog instance sent the event.
     */
    public static void onPlayTogetherClicked(PlayModeDialog dialog) {
        dialog.dismiss();
        dialog.eventBus.post(new
                PlayModeDialogDismissEvent(dialog.fragmentHelper.getDialogTag(dialog),
                PlayModeDialogDismissEvent.ClickedButton.PLAYTOGETHER));
    }

    public static void onPlayOneAfterAnotherClicked(PlayModeDialog dialog) {
        dialog.dismiss();
        dialog.eventBus.post(new
                PlayModeDialogDismissEvent(dialog.fragmentHelper.getDialogTag(dialog),
                PlayModeDialogDismissEvent.ClickedButton.PLAYONEAFTERANOTHER));
    }
}
