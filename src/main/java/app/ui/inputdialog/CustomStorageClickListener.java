/*
 * Switches the dialog's location choice to custom storage when a custom output directory has been
 * saved. Otherwise it reverts the radios to internal storage and calls AdManager.openAppSettings.
 */
package app.ui.inputdialog;

import android.view.View;

import ads.AdManager;

import com.selvivan.video_merger.dialogs.inputDialog.InputDialog;

import preferences.PreferenceStore;

/**
 * The choice is stored as custom_storage before the check, so it stays stored even when a null or
 * empty directory reverts the radios.
 */
public final class CustomStorageClickListener implements View.OnClickListener { public final InputDialog dialog; public CustomStorageClickListener(InputDialog dialog) {this.dialog=dialog;} @Override public final void onClick(View v) { String str=PreferenceStore.get(dialog.getContext(),String.class,"custom_output_dir"); PreferenceStore.put(dialog.getContext(),String.class,"last_selected_location_choice","custom_storage"); if(str==null||str.length()<1){ dialog.internalStorageRadio.setChecked(true); dialog.customStorageRadio.setChecked(false); AdManager.openAppSettings(dialog.requireActivity()); } else { dialog.outputPathText.setSelected(false); dialog.customStorageText.setSelected(true); dialog.internalStorageRadio.setChecked(false); dialog.customStorageRadio.setChecked(true); } } }
