/*
 * Turns the permission-to-granted map from a multi-permission request into an action on
 * SYSTEM_PERMISSION_DIALOG. An empty or fully granted map dismisses the dialog. Below
 * UPSIDE_DOWN_CAKE, any denial confirms it. On newer SDKs, the dialog is shown only when
 * READ_MEDIA_VIDEO alone is denied, and every other denial confirms.
 */
package app.permission2

import android.Manifest
import android.os.Build
import com.draranor.mediaPicker.data.enums.DialogType
import editor.listeners.DialogListener

class PermissionResultCallback(
    private val dialogs: DialogListener
): (Map<String, Boolean>) -> Unit {

    override fun invoke(permissionsResult: Map<String, Boolean>) {
        // An empty map is handled the same as full success.
        if (permissionsResult.values.isEmpty() || permissionsResult.values.all { it }) {
            dialogs.dismissDialog(DialogType.SYSTEM_PERMISSION_DIALOG)
        } else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            dialogs.confirmDialog(DialogType.SYSTEM_PERMISSION_DIALOG)
        } else {
            val selectedPhotosDenied = permissionsResult.containsKey(Manifest.permission.READ_MEDIA_VIDEO) &&
                    permissionsResult[Manifest.permission.READ_MEDIA_VIDEO] == false

            // Every permission other than READ_MEDIA_VIDEO was granted
            val otherDenied =  permissionsResult.all { it.key == Manifest.permission.READ_MEDIA_VIDEO || it.value}

            // For example, {READ_MEDIA_VIDEO=false, READ_MEDIA_VISUAL_USER_SELECTED=true} makes
            // both flags true and shows the dialog, while any other false value confirms.
            if(selectedPhotosDenied && otherDenied) {
                dialogs.showDialog(DialogType.SYSTEM_PERMISSION_DIALOG)
            } else {
                dialogs.confirmDialog(DialogType.SYSTEM_PERMISSION_DIALOG)
            }
        }
    }
}
