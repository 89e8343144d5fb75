/*
 * Works out which runtime permissions still need requesting for a list of media kinds, and
 * launches a permission request from Compose. getRequiredPermissions maps each PermissionTypes
 * entry to permission names chosen by SDK level. It then drops names already granted to the
 * activity held by ActivityHolder.current, but only when that holder is an ExportActivityHolder
 * whose activity is neither finishing nor destroyed. Without such an activity every name is kept.
 * The returned array can be handed to requestPermissionsOnLaunchedEffect.
 */
package app.permission2

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.core.content.ContextCompat
import app.compose.host.ActivityHolder
import app.export.flow.ExportActivityHolder
import com.draranor.mediaPicker.data.enums.PermissionTypes

object PermissionHelper {

    @JvmStatic
    fun getRequiredPermissions(permissionTypes: ArrayList<PermissionTypes>): Array<String> {
        // Duplicates are not removed: below TIRAMISU, asking for VIDEO and PHOTO yields
        // READ_EXTERNAL_STORAGE twice.
        var result = arrayOf<String>()
        for (permissionType in permissionTypes) {
            val permissions: Array<String> = when(permissionType) {
                PermissionTypes.VIDEO_PERMISSION -> {
                    // From UPSIDE_DOWN_CAKE, video also asks for READ_MEDIA_VISUAL_USER_SELECTED,
                    // so a partial grant of the user-selected media is possible.
                    if(SDK_INT >= VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        arrayOf(
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                        )
                    } else if(SDK_INT >= VERSION_CODES.TIRAMISU) {
                        arrayOf(Manifest.permission.READ_MEDIA_VIDEO)
                    } else {
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                }
                PermissionTypes.PHOTO_PERMISSION -> {
                    if(SDK_INT >= VERSION_CODES.TIRAMISU) {
                        arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
                    } else {
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                }
                PermissionTypes.AUDIO_PERMISSION -> {
                    if(SDK_INT >= VERSION_CODES.TIRAMISU) {
                        arrayOf(Manifest.permission.READ_MEDIA_AUDIO)
                    } else {
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                }
                PermissionTypes.CAMERA_PERMISSION -> {
                    arrayOf(Manifest.permission.CAMERA)
                }
            }

            for (permission in permissions) {
                // The holder is read again for every permission name, so each check sees the
                // activity current at that moment.
                var context: Context? = (ActivityHolder.current as? ExportActivityHolder)?.activity
                val activity = if (context != null) {
                    // Unwrap to the underlying activity
                    while (context is ContextWrapper && context !is Activity) {
                        context = context.baseContext
                    }
                    // This cast smart-casts context so isFinishing and isDestroyed compile, and it
                    // throws if unwrapping stops on a context that is not an Activity.
                    context as Activity
                    if (context.isFinishing || context.isDestroyed) {
                        null
                    } else {
                        (ActivityHolder.current as? ExportActivityHolder)?.activity
                    }
                } else {
                    null
                }
                // A null activity counts as not granted, so the permission stays in the result.
                val isPermissionRequested = (activity != null && (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED))
                if (!isPermissionRequested) result = result.plus(permission)
            }
        }
        return result
    }

    @Composable
    fun requestPermissionsOnLaunchedEffect(
        permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
        permissions: Array<String>
    ) {
        // Keyed on Unit, the effect launches once when it enters composition; recomposing with a
        // different permissions array does not launch again.
        LaunchedEffect(Unit) {
            permissionLauncher.launch(
                permissions
            )
        }
    }
}
