/*
 * Maps a media type to the runtime permission that fits the device's Android version and checks it
 * with ContextCompat. The permission's name is returned with the answer so the caller can request
 * that same permission.
 */
package helper

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.brarazo.mediapicker.domain.enums.MediaType

/**
 * Whether the media store may be read for a media type, and under which permission.
 */
object PermissionChecker {
    @JvmStatic
    fun permissionFor(mediaType: MediaType): String = if (Build.VERSION.SDK_INT >= 33) when (mediaType) {
        MediaType.AUDIO -> Manifest.permission.READ_MEDIA_AUDIO
        MediaType.IMAGE -> Manifest.permission.READ_MEDIA_IMAGES
        MediaType.VIDEO -> Manifest.permission.READ_MEDIA_VIDEO
    } else Manifest.permission.READ_EXTERNAL_STORAGE

    @JvmStatic
    fun checkPermission(context: Context, mediaType: MediaType): Pair<Boolean, String> {
        val permission = permissionFor(mediaType)
        return Pair(ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED, permission)
    }

    @JvmStatic
    fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
