/*
 * Opens settings by calling AdManager.openAppSettings with the hosting activity. requireActivity
 * throws IllegalStateException if the dialog is no longer attached.
 */
package app.ui.inputdialog;

import android.view.View;

import ads.AdManager;

import com.selvivan.video_merger.dialogs.inputDialog.InputDialog;

public final class OpenSettingsClickListener implements View.OnClickListener { public final InputDialog dialog; public OpenSettingsClickListener(InputDialog dialog) {this.dialog=dialog;} @Override public final void onClick(View v) { AdManager.openAppSettings(dialog.requireActivity()); } }
