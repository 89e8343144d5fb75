/*
 * Asks for an output file name and lets the user choose between internal and custom storage, and
 * between normal and fast merging speed. onCreateDialog binds each view to a public field and
 * fills captions and initial choices from the argument Bundle. It then gives each interactive view
 * a click listener that receives this dialog, so those listeners read and change the fields
 * directly. refreshStorageChoice sets the storage radios from stored preferences; it runs when the
 * dialog is built and again on each onStart. The static helpers isValidName and selectSpeedOption
 * take the dialog as a parameter and work on its fields.
 */
package com.selvivan.video_merger.dialogs.inputDialog;

import helper.DialogFragmentHelper;

import app.ui.inputdialog.ChooseLocationClickListener;
import app.ui.inputdialog.CustomStorageClickListener;
import app.ui.inputdialog.EnableSelectionClickListener;
import app.ui.inputdialog.InternalStorageClickListener;
import app.ui.inputdialog.NeutralButtonClickListener;
import app.ui.inputdialog.NegativeButtonClickListener;
import app.ui.inputdialog.OpenSettingsClickListener;
import app.ui.inputdialog.PositiveButtonClickListener;
import app.ui.inputdialog.RefreshClickListener;
import app.ui.inputdialog.SecondToggleCheckClickListener;
import app.ui.inputdialog.SelectAllCheckedChangeListener;
import app.ui.inputdialog.ThirdToggleCheckClickListener;
import app.ui.inputdialog.ToggleCheckClickListener;
import app.ui.inputdialog.VisibilityToggleClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.selvivan.video_merger.R;
import com.selvivan.video_merger.constants.StoragePaths;
import com.selvivan.video_merger.dialogs.promptdialog.PromptDialogDismissedEvent;

import java.io.File;

import util.OutputPaths;
import preferences.PreferenceStore;

import org.greenrobot.eventbus.ThreadMode;

public class InputDialog extends base.BaseDialog {
    public EventBus eventBus;
    public DialogFragmentHelper fragmentHelper;
    public EditText nameInput;
    public TextView titleView;
    public String extension;
    /**
     * Read from ARG_IS_FOR_BATCH; false hides the batch checkbox and makes isValidName check for
     * an existing file.
     */
    public Boolean isForBatch;
    public AppCompatButton positiveButton;
    public AppCompatButton negativeButton;
    public AppCompatButton neutralButton;
    /**
     * Read from ARG_IS_ENABLE_MERGING_SPEED_OPTIONS; false hides the whole speed section.
     */
    public Boolean mergingSpeedEnabled;
    /**
     * Read from ARG_IS_ENABLE_FAST_OPTION_OF_MERGING_SPEED; false greys out the fast option and
     * makes it unclickable.
     */
    public Boolean fastOptionEnabled;
    public ImageView browseButton;
    /**
     * Set in onAttach and used by toggleStatusText to load strings.
     */
    public Context context;
    public RadioButton internalStorageRadio;
    public RadioButton customStorageRadio;
    public LinearLayout internalStorageLayout;
    public LinearLayout customStorageLayout;
    public LinearLayout speedOptionsLayout;
    public RadioButton normalSpeedRadio;
    public RadioButton fastSpeedRadio;
    public TextView statusText;
    public ImageView internalStorageIcon;
    public ImageView customStorageIcon;
    public TextView customStorageText;
    public TextView outputPathText;
    public TextView speedOptionsTitle;
    public TextView hintText;
    public TextView fastSpeedHint;
    public TextView fastSpeedLabel;
    public LinearLayout fastSpeedHintLayout;

    public AppCompatCheckBox batchCheckBox;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.eventBus = EventBus.getDefault();
        // Needs the host activity, so this works only once the fragment is attached.
        this.fragmentHelper = new DialogFragmentHelper(this.requireActivity().getSupportFragmentManager());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Arguments are required because every caption and option below is read from them.
        if (this.getArguments() == null) {
            throw new IllegalStateException("arguments mustn't be null");
        } else {
            Dialog dialog = new Dialog(this.requireContext(), 2132017171);
            dialog.setContentView(R.layout.input_dialog);
            this.titleView = (TextView) dialog.findViewById(R.id.txt_title);
            this.nameInput = (EditText) dialog.findViewById(R.id.et_output_path);
            this.positiveButton = (AppCompatButton) dialog.findViewById(R.id.btn_positive);
            this.negativeButton = (AppCompatButton) dialog.findViewById(R.id.btn_negative);
            this.neutralButton = (AppCompatButton) dialog.findViewById(R.id.btn_neutral);
            this.batchCheckBox= (AppCompatCheckBox) dialog.findViewById(R.id.batch_checkbox);
            this.speedOptionsTitle=(TextView) dialog.findViewById(R.id.txt_speed_options_title);
            this.speedOptionsLayout=(LinearLayout) dialog.findViewById(R.id.speed_options_layout);
            this.normalSpeedRadio=(RadioButton) dialog.findViewById(R.id.radio_normal_speed);
            this.fastSpeedRadio=(RadioButton)dialog.findViewById(R.id.radio_fast_speed);
            this.hintText=(TextView)dialog.findViewById(R.id.txt_hint);
            this.statusText=(TextView)dialog.findViewById(R.id.txt_status);
            this.internalStorageIcon=(ImageView)dialog.findViewById(R.id.ic_disclosure_indicator_1);
            this.customStorageIcon=(ImageView)dialog.findViewById(R.id.ic_disclosure_indicator_2);
            this.browseButton=(ImageView)dialog.findViewById(R.id.btn_browse);
            this.internalStorageRadio=(RadioButton)dialog.findViewById(R.id.radio_internal_storage);
            this.customStorageRadio=(RadioButton)dialog.findViewById(R.id.radio_custom_storage);
            this.outputPathText=(TextView)dialog.findViewById(R.id.txt_output_path);
            this.customStorageText=(TextView)dialog.findViewById(R.id.txt_custom_path);
            this.internalStorageLayout=(LinearLayout)dialog.findViewById(R.id.layout_internal_storage);
            this.customStorageLayout=(LinearLayout)dialog.findViewById(R.id.layout_custom_storage);
            this.fastSpeedHintLayout=(LinearLayout)dialog.findViewById(R.id.layout_fast_speed_hint);
            TextView extraLabel=(TextView)dialog.findViewById(2131362858);
            this.fastSpeedLabel=(TextView)dialog.findViewById(R.id.txt_fast_speed);
            this.fastSpeedHint=(TextView)dialog.findViewById(R.id.txt_fast_speed_hint);



            // Runs after the radio buttons are found, since it checks them; onStart repeats it.
            refreshStorageChoice();



            this.titleView.setText(this.getArguments().getString("ARG_TITLE"));
            this.nameInput.setText(this.getArguments().getString("ARG_INPUT_TEXT"));
            this.positiveButton.setText(this.getArguments().getString("ARG_POSITIVE_BUTTON_CAPTION"));
            this.neutralButton.setText(this.getArguments().getString("ARG_NEUTRAL_BUTTON_CAPTION"));
            // A missing negative caption hides that button, while the other captions are set even
            // when null.
            if (this.getArguments().getString("ARG_NEGATIVE_BUTTON_CAPTION") == null) {
                this.negativeButton.setVisibility(View.GONE);
            } else {
                this.negativeButton.setText(this.getArguments().getString("ARG_NEGATIVE_BUTTON_CAPTION"));
            }
            if(getArguments()!=null){
                // Fast speed starts checked only when this argument matches the fast radio's own
                // label, ignoring case ("fast" against "Fast" matches). Any other value, or none,
                // checks normal speed.
                String selectedSpeedOption=getArguments().getString("ARG_INITIALLY_SELECTED_SPEED_OPTIONS");
                String fastTitle=fastSpeedRadio.getText().toString();
                if(selectedSpeedOption!=null&&fastTitle!=null&&selectedSpeedOption.equalsIgnoreCase(fastTitle)){
                    fastSpeedRadio.setChecked(true);
                    normalSpeedRadio.setChecked(false);
                }
                else{
                    normalSpeedRadio.setChecked(true);
                    fastSpeedRadio.setChecked(false);
                }
            }
            else{
                normalSpeedRadio.setChecked(true);
                fastSpeedRadio.setChecked(false);
            }


            this.extension = this.getArguments().getString("ARG_EXTENSION");
            // getBoolean returns false for a missing key, so a dialog built without these flags
            // hides the batch checkbox and the speed section and greys out the fast option.
            this.isForBatch = this.getArguments().getBoolean("ARG_IS_FOR_BATCH");
            this.mergingSpeedEnabled=this.getArguments().getBoolean("ARG_IS_ENABLE_MERGING_SPEED_OPTIONS");
            this.fastOptionEnabled=this.getArguments().getBoolean("ARG_IS_ENABLE_FAST_OPTION_OF_MERGING_SPEED",false);
            if (Boolean.FALSE.equals(this.isForBatch)) {
                this.batchCheckBox.setVisibility(View.GONE);
            }
            // The fast option stays visible but takes no clicks; its radio, label and hint turn
            // grey.
            if(Boolean.FALSE.equals(this.fastOptionEnabled)){
                fastSpeedRadio.setBackground(null);
                fastSpeedRadio.setClickable(false);
                fastSpeedRadio.setTextColor(getResources().getColor(R.color.color_grey));
                ColorStateList colorStateList=ColorStateList.valueOf(getResources().getColor(R.color.color_grey));
                fastSpeedRadio.setButtonTintList(colorStateList);
                fastSpeedHint.setTextColor(getResources().getColor(R.color.color_grey));
                fastSpeedLabel.setTextColor(getResources().getColor(R.color.color_grey));
            }

            if (Boolean.FALSE.equals(this.mergingSpeedEnabled)) {
                this.speedOptionsTitle.setVisibility(View.GONE);
                this.speedOptionsLayout.setVisibility(View.GONE);
            }
            // Each listener is given this dialog and reaches the views through its public fields;
            // the storage rows, both speed radios, the fast hint row and both indicator icons each
            // get their own listener.
            browseButton.setOnClickListener(new OpenSettingsClickListener(this));
            this.batchCheckBox.setOnCheckedChangeListener(new SelectAllCheckedChangeListener(this));
            this.internalStorageRadio.setOnClickListener(new InternalStorageClickListener(this));
            this.customStorageRadio.setOnClickListener(new CustomStorageClickListener(this));
            this.positiveButton.setOnClickListener(new PositiveButtonClickListener(this));
            this.negativeButton.setOnClickListener(new NegativeButtonClickListener(this));
            this.neutralButton.setOnClickListener(new NeutralButtonClickListener(this));
            this.normalSpeedRadio.setOnClickListener(new EnableSelectionClickListener(this));
            this.customStorageLayout.setOnClickListener(new ChooseLocationClickListener(this));
            this.internalStorageLayout.setOnClickListener(new ToggleCheckClickListener(this));
            this.fastSpeedRadio.setOnClickListener(new SecondToggleCheckClickListener(this));
            this.fastSpeedHintLayout.setOnClickListener(new ThirdToggleCheckClickListener(this));
            this.internalStorageIcon.setOnClickListener(new VisibilityToggleClickListener(this));
            this.customStorageIcon.setOnClickListener(new RefreshClickListener(this));
            // The internal storage row shows the app's folder under the Movies directory.
            outputPathText.setText(StoragePaths.calriVoDir);
            return dialog;
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(PromptDialogDismissedEvent event) {
        throw null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the storage choice each time the dialog starts, so preference changes made while
        // it was stopped show up.
        refreshStorageChoice();
        // EventBus registers only a class that declares a @Subscribe method, which onEvent
        // supplies; onStop undoes this registration.
        this.eventBus.register(this);
    }

    public final void refreshStorageChoice() {
        // With no custom folder, or an empty one, internal storage is checked whatever choice was
        // saved before.
        String customStorage= (String) PreferenceStore.get(this.getContext(), String.class,"custom_output_dir");
        if(customStorage==null||customStorage.length()<1){
            //Show only internal storage;
            internalStorageRadio.setChecked(true);
            customStorageRadio.setChecked(false);
        }
        else {
            // Saves internal_storage as the default the first time a custom folder exists without
            // a saved choice, so the read below does not return null.
            if (PreferenceStore.get(this.requireContext(), String.class, "last_selected_location_choice")==null) {
                PreferenceStore.put(this.requireContext(), String.class, "last_selected_location_choice", "internal_storage");
            }
            String lastSelectedStorage=(String) PreferenceStore.get(this.requireContext(), String.class,"last_selected_location_choice");
            // Only the exact value custom_storage selects custom storage; any other stored value
            // falls back to internal.
            if("custom_storage".equals(lastSelectedStorage)){
                customStorageRadio.setChecked(true);
                internalStorageRadio.setChecked(false);
            }
            else{
                internalStorageRadio.setChecked(true);
                customStorageRadio.setChecked(false);
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register call in onStart, so the dialog is subscribed only while it is
        // started.
        this.eventBus.unregister(this);
    }
    /**
     * Sets an error on the name field and returns false when the name is empty or contains / \ ? *
     * " or : (for example "clip:1"). For a single output that is not a batch, it also rejects a
     * name whose path from OutputPaths already exists.
     */
    public static boolean isValidName(InputDialog dialog){
        String input=dialog.nameInput.getText().toString();
        if(input.isEmpty()||input.contains("/")||input.contains("\\")||input.contains("?")||input.contains("*")||input.contains("\"")||input.contains(":")){
            dialog.nameInput.setError(dialog.requireActivity().getString(R.string.invalid_file_name));
            return false;
        }
        else{
            // Only a single output is checked against an existing file; batch names pass once the
            // character check succeeds.
            if (Boolean.FALSE.equals(dialog.isForBatch)) {
                String path= OutputPaths.buildOutputPath(input,dialog.extension);
                File file=new File(path);
                if(file.exists()){
                    //An output file is already exist
                    dialog.nameInput.setError(dialog.getString(R.string.file_with_this_name_already_exist_please_choose_another_name));
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * The flag chooses the text, enabled or not supported, while the visibility flips on every
     * call whatever the flag is: a status shown by one call is hidden by the next.
     */
    public final void toggleStatusText(boolean visibility){
        if(visibility){
            statusText.setText(context.getString(R.string.enabled));
        }
        else{
            statusText.setText(context.getString(R.string.not_supported_by_your_hardware));
        }
        if(statusText.getVisibility()==View.VISIBLE){
            statusText.setVisibility(View.GONE);
        }
        else{
            statusText.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Keeps exactly one speed radio checked: true checks normal and clears fast, false does the
     * reverse.
     */
    public static void selectSpeedOption(InputDialog dialog,boolean selectNormalSpeed){
        if(selectNormalSpeed){
            dialog.normalSpeedRadio.setChecked(true);
            dialog.fastSpeedRadio.setChecked(false);
        }
        else{
            dialog.normalSpeedRadio.setChecked(false);
            dialog.fastSpeedRadio.setChecked(true);
        }
    }

}
