/*
 * Picks which permission dialog a DialogListener should see for a list of PermissionTypes, with
 * PermissionHelper telling which permissions are still missing. requestPermissions either
 * dismisses or shows the dialog at once, or requests the missing permissions through a
 * RequestMultiplePermissions launcher that reports to PermissionResultCallback. checkPermissions
 * launches an AppSettingsContract once and, when it returns, rechecks what is missing, tells the
 * listener and then runs onAppResume.
 */
package mediapicker.permission

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.draranor.mediaPicker.data.enums.DialogType
import com.draranor.mediaPicker.data.enums.PermissionTypes
import app.permission2.AppSettingsContract
import app.permission2.PermissionHelper
import app.permission2.PermissionResultCallback
import editor.listeners.DialogListener
import java.util.ArrayList

class PermissionManager {
    val systemPermissions = PermissionHelper

    @Composable
    fun checkPermissions(permissionCallback: DialogListener,
        permissionTypes: ArrayList<PermissionTypes>, onAppResume: () -> Unit) {
        val requestPermissionLauncherWithoutFileSelection = rememberLauncherForActivityResult(
            contract = remember { AppSettingsContract() },
            onResult = { isGranted ->
            val missingPermission = PermissionHelper.getRequiredPermissions(permissionTypes)
            if(missingPermission.isEmpty()) {
                permissionCallback.dismissDialog(DialogType.SYSTEM_PERMISSION_DIALOG)
            } else {
                if (isGranted) {
                    permissionCallback.showDialog(DialogType.SYSTEM_PERMISSION_DIALOG)
                } else {
                    permissionCallback.confirmDialog(DialogType.SYSTEM_PERMISSION_DIALOG)
                }
            }
            onAppResume() // calling the resume action here
        })

        // Keyed on Unit, so the contract launches once per entry into composition, not on each
        // recomposition.
        LaunchedEffect(Unit) {
            requestPermissionLauncherWithoutFileSelection.launch(Unit)
        }
    }

    @Composable
    fun requestPermissions(permissionTypes: ArrayList<PermissionTypes>,
                           permissionCallback: DialogListener) {
        val missingPermissions = PermissionHelper.getRequiredPermissions(permissionTypes)

        if(missingPermissions.isEmpty()) {
            permissionCallback.dismissDialog(DialogType.SYSTEM_PERMISSION_DIALOG)
        } else {
            // From Android 14 on, only a missing video permission needs no request
            if (Build.VERSION.SDK_INT >= 34
                && permissionTypes.contains(PermissionTypes.VIDEO_PERMISSION)
                && missingPermissions.contentEquals(arrayOf(Manifest.permission.READ_MEDIA_VIDEO))) {
                // Reached only when READ_MEDIA_VIDEO is the sole missing entry, because
                // contentEquals compares whole arrays; missing images and video together go to the
                // request branch.
                permissionCallback.showDialog(DialogType.SYSTEM_PERMISSION_DIALOG)
            } else {
                // The launcher exists only while this branch is composed, and the result callback
                // is rebuilt only when the listener changes.
                val requestPermissionLauncherWithoutFileSelection = rememberLauncherForActivityResult(
                    contract = ActivityResultContracts.RequestMultiplePermissions(),
                    onResult = remember(systemPermissions, permissionCallback) {
                        PermissionResultCallback(permissionCallback)
                    })
                systemPermissions.requestPermissionsOnLaunchedEffect(
                    requestPermissionLauncherWithoutFileSelection, missingPermissions
                )
            }
        }
    }


}
