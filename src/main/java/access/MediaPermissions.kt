package access

import com.brarazo.mediapicker.domain.enums.MediaType
import helper.PermissionChecker

/** The permissions the outputs list needs: reading the device's videos. */
object MediaPermissions {
    @JvmStatic
    val permissions: Array<String>
        get() = arrayOf(PermissionChecker.permissionFor(MediaType.VIDEO))
}
