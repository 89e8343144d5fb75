/*
 * Waits until the dialog is shown, then gives two rows their click handlers. The settings row
 * opens the app's system details screen and dismisses the dialog; the cancel row only dismisses
 * it.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final LinearLayout settingsRow;
    public final LinearLayout cancelRow;
    public final ResolverHolder host;
    public final AlertDialog dialog;

    public DialogShowListener(LinearLayout linearLayout, LinearLayout linearLayout2, ResolverHolder host, AlertDialog dialog) {
        this.settingsRow = linearLayout;
        this.cancelRow = linearLayout2;
        this.host = host;
        this.dialog = dialog;
    }

    /**
     * Each show event creates new listener instances, and they replace any listeners set earlier
     * on the same rows.
     */
    @Override
    public void onShow(DialogInterface dialogInterface) {
        settingsRow.setOnClickListener(new SettingsClickListener(host, dialog));
        cancelRow.setOnClickListener(new DismissClickListener(dialog));
    }
}
