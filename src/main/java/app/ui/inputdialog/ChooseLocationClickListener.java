/*
 * Forwards a click to InputDialog.selectSpeedOption with true, the same call
 * EnableSelectionClickListener makes, so the effect is decided inside InputDialog.
 */
package app.ui.inputdialog;

import android.view.View;

import com.selvivan.video_merger.dialogs.inputDialog.InputDialog;

public final class ChooseLocationClickListener implements View.OnClickListener { public final InputDialog dialog; public ChooseLocationClickListener(InputDialog dialog) {this.dialog = dialog;} @Override public final void onClick(View v) { InputDialog.selectSpeedOption(dialog, true); } }
