/*
 * Toggles the hint text on each click: VISIBLE becomes GONE, and any other state, INVISIBLE
 * included, becomes VISIBLE. Using GONE also frees the layout space the hint takes.
 */
package app.ui.inputdialog;

import android.view.View;

import com.selvivan.video_merger.dialogs.inputDialog.InputDialog;

public final class VisibilityToggleClickListener implements View.OnClickListener { public final InputDialog dialog; public VisibilityToggleClickListener(InputDialog dialog) {this.dialog=dialog;} @Override public final void onClick(View v) { if(dialog.hintText.getVisibility()==View.VISIBLE){dialog.hintText.setVisibility(View.GONE); return;} dialog.hintText.setVisibility(View.VISIBLE); } }
