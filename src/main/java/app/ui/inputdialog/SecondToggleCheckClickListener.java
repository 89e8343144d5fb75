/*
 * Guards the fast speed option. When fastOptionEnabled is false, a click unchecks fastSpeedRadio
 * and passes false to toggleStatusText; otherwise it calls selectSpeedOption with false.
 */
package app.ui.inputdialog;

import android.view.View;

import com.selvivan.video_merger.dialogs.inputDialog.InputDialog;

public final class SecondToggleCheckClickListener implements View.OnClickListener { public final InputDialog dialog; public SecondToggleCheckClickListener(InputDialog dialog) {this.dialog=dialog;} @Override public final void onClick(View v) { if(!dialog.fastOptionEnabled){dialog.fastSpeedRadio.setChecked(false); dialog.toggleStatusText(false); return;} InputDialog.selectSpeedOption(dialog, false); } }
