package app.permission

import androidx.core.app.ActivityCompat
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import app.compose.host.ActivityHolder
import app.export.flow.ExportActivityHolder
import app.permission2.PermissionHelper
import com.draranor.mediaPicker.data.enums.DialogType
import com.draranor.mediaPicker.data.enums.PermissionTypes
import editor.listeners.DialogListener
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import mediapicker.permission.PermissionManager

/**
 * Manages permission-related dialog state using reactive flows.
 * Determines which dialog to show based on permission state and lifecycle context.
 */
class PermissionDialogController {

    val permissionStore = PermissionManager()
    var listener: DialogListener? = null
    var pendingPermissions: ArrayList<PermissionTypes> = arrayListOf()

    // Reactive states for dialog visibility
    val systemDialogState = MutableStateFlow(false)
    /**
     * The custom dialog starts visible and the other two start hidden.
     */
    val customDialogState = MutableStateFlow(true)
    val rationaleState = MutableStateFlow(false)

    /**
     * Read-only views of the mutable states above.
     */
    val systemDialogFlow: StateFlow<Boolean> = systemDialogState
    val customDialogFlow: StateFlow<Boolean> = customDialogState
    val rationaleFlow: StateFlow<Boolean> = rationaleState

    /**
     * Listener implementation for dialog callbacks.
     */
    val dialogListener = object : DialogListener {
        // Showing maps to shouldFlip false and dismissing maps to true.
        override fun showDialog(dialogType: DialogType) {
            handleDialogResult(dialogType, shouldFlip = false)
        }

        override fun dismissDialog(dialogType: DialogType) {
            handleDialogResult(dialogType, shouldFlip = true)
        }

        // The denied screen's Grant button: ask again, or send the user to the app's settings.
        override fun onGrantPermission() {
            handleDialogResult(DialogType.CUSTOM_PERMISSION_DIALOG, shouldFlip = false)
        }

        override fun onBackPressed() {
            listener?.onBackPressed()
        }

        override fun confirmDialog(dialogType: DialogType) {
            // Ordinal 0 is the first declared dialog type
            when (dialogType.ordinal) {
                // Reordering the DialogType constants changes which type reaches this branch;
                // every other type is forwarded to listener.
                0 -> {
                    systemDialogState.value = true
                    customDialogState.value = false
                    rationaleState.value = false
                }
                else -> listener?.confirmDialog(dialogType)
            }
        }
    }

    /**
     * Handles dialog type results and determines which dialog to show.
     * Only consults the current activity while it is neither finishing nor destroyed.
     */
    fun handleDialogResult(type: DialogType, shouldFlip: Boolean) {
        when (type) {
            DialogType.SYSTEM_PERMISSION_DIALOG -> {
                if (shouldFlip) {
                    listener?.dismissDialog(type)
                } else {
                    listener?.showDialog(type)
                }
                // Hides the system, custom and rationale dialogs.
                systemDialogState.value = false
                customDialogState.value = false
                rationaleState.value = false
            }

            DialogType.CUSTOM_PERMISSION_DIALOG -> {
                val requiredPermissions = PermissionHelper.getRequiredPermissions(pendingPermissions)
                val activityContext = (ActivityHolder.current as? ExportActivityHolder)?.activity?.let { activity ->
                    // Ensure activity is in a valid state
                    var context: Context = activity
                    // Unwraps ContextWrapper layers until an Activity is reached; if the chain
                    // ends at a non-Activity context, the cast below throws ClassCastException.
                    while (context !is Activity && context is ContextWrapper) {
                        context = (context as ContextWrapper).baseContext
                    }
                    val baseActivity = context as Activity
                    if (!baseActivity.isFinishing && !baseActivity.isDestroyed) {
                        // Returns the holder's activity again, not the unwrapped one, and only
                        // while the unwrapped activity is neither finishing nor destroyed.
                        (ActivityHolder.current as? ExportActivityHolder)?.activity
                    } else {
                        null
                    }
                }

                // Check each required permission against the current activity
                val hasAnyPermission = requiredPermissions.any { permission ->
                    activityContext?.let { ActivityCompat.shouldShowRequestPermissionRationale(it, permission) } ?: false
                }

                // Either branch leaves exactly one of the three states true.
                if (hasAnyPermission) {
                    customDialogState.value = true
                    rationaleState.value = false
                    systemDialogState.value = false
                } else {
                    rationaleState.value = true
                    customDialogState.value = false
                    systemDialogState.value = false
                }
            }
        }
    }

    /**
     * Checks if media permissions (photo/video) are in the pending list.
     * @return True if photo or video permission is pending
     */
    fun hasMediaPermissions(): Boolean {
        // Only photo and video count; other pending types are ignored.
        return pendingPermissions.contains(PermissionTypes.PHOTO_PERMISSION) ||
                pendingPermissions.contains(PermissionTypes.VIDEO_PERMISSION)
    }
}
