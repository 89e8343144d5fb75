/*
 * Selects internal storage: it checks the internal radio, unchecks the custom one, and saves
 * internal_storage under last_selected_location_choice, the key CustomStorageClickListener also
 * writes.
 */
package app.ui.inputdialog;

import android.view.View;

import com.selvivan.video_merger.dialogs.inputDialog.InputDialog;

import preferences.PreferenceStore;

public final class InternalStorageClickListener implements View.OnClickListener { public final InputDialog dialog; public InternalStorageClickListener(InputDialog dialog) {this.dialog=dialog;} @Override public final void onClick(View v) { dialog.internalStorageRadio.setChecked(true); dialog.customStorageRadio.setChecked(false); PreferenceStore.put(dialog.getContext(), String.class, "last_selected_location_choice", "internal_storage"); } }
