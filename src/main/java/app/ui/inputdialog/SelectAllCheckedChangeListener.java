/*
 * Ties the name field to a checkbox: checking it selects all the text and disables editing, and
 * unchecking re-enables the field without changing its selection.
 */
package app.ui.inputdialog;

import android.widget.CompoundButton;

import com.selvivan.video_merger.dialogs.inputDialog.InputDialog;

public final class SelectAllCheckedChangeListener implements CompoundButton.OnCheckedChangeListener { public final InputDialog dialog; public SelectAllCheckedChangeListener(InputDialog dialog) {this.dialog=dialog;} @Override public final void onCheckedChanged(CompoundButton buttonView,boolean isChecked) { if(isChecked){dialog.nameInput.selectAll();} dialog.nameInput.setEnabled(!isChecked); } }
