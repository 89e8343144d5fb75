/*
 * Handles the positive button. Once InputDialog.isValidName passes, it dismisses the dialog, logs
 * a Firebase Analytics event, resets the saved process_retry_count to 0, and posts an
 * InputDialogDismissedEvent with the name, option states and storage type. An invalid name returns
 * early before any of these side effects.
 */
package app.ui.inputdialog;

import bundles.BundleUtils;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selvivan.video_merger.dialogs.inputDialog.InputDialog;
import com.selvivan.video_merger.dialogs.inputDialog.InputDialogDismissedEvent;

import preferences.PreferenceStore;
import helper.DialogFragmentHelper;

/**
 * getActivity returns null once the dialog is detached, so analytics logging is skipped then,
 * while the retry reset and event post still run.
 */
public final class PositiveButtonClickListener implements View.OnClickListener { public final InputDialog dialog; public PositiveButtonClickListener(InputDialog dialog){this.dialog = dialog;} @Override public final void onClick(View v) {  if(!InputDialog.isValidName(dialog)){return;} dialog.dismiss(); FragmentActivity activity = dialog.getActivity(); if(activity != null) {Bundle b=BundleUtils.of("impression","start_v109"); FirebaseAnalytics.getInstance(activity).logEvent("process_stats_analytics_event",b);} PreferenceStore.put(dialog.getContext(), Integer.class,"process_retry_count",0); dialog.eventBus.post(new InputDialogDismissedEvent(DialogFragmentHelper.getDialogTag(dialog),InputDialogDismissedEvent.ClickedButton.POSITIVE,dialog.nameInput.getText().toString(),dialog.batchCheckBox.isChecked(),dialog.fastSpeedRadio.isChecked(),dialog.internalStorageRadio.isChecked() ? InputDialogDismissedEvent.StorageType.INTERNAL_STORAGE : InputDialogDismissedEvent.StorageType.CUSTOM_STORAGE)); } }
