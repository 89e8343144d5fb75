/*
 * On click, opens the system application-details settings screen for this app's package, then
 * dismisses the dialog.
 */
package app.dialog2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.draranor.editor.app.activity.EditorAppActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final ResolverHolder host;
    public final AlertDialog dialog;

    public SettingsClickListener(ResolverHolder host, AlertDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ResolverHolder resolverHolder = host;
        // getClass() serves as a null check: a null host throws here, before any intent is built.
        resolverHolder.getClass();
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The holder's resolver must be a PermissionDialogHelper; any other type fails this cast.
        EditorAppActivity editorActivity = ((PermissionDialogHelper) resolverHolder.resolver).getActivity();
        intent.setData(Uri.fromParts("package", editorActivity.getPackageName(), null));
        // The screen is started for a result, so request code 888 comes back to the activity's
        // onActivityResult when the user returns.
        editorActivity.startActivityForResult(intent, 888);
        dialog.dismiss();
    }
}
