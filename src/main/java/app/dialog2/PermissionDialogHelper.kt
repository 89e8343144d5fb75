/*
 * Builds and shows a non-cancelable permission dialog whose title and message are picked from the
 * request's permission type. The helper holds shared state, namely the request and an optional
 * callback. Each call wraps forSettings and this helper in a PermissionDialogParams, which the
 * show listener passes on to the button listeners so they can read both back.
 */
package app.dialog2

import com.selvivan.video_merger.R
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.draranor.editor.app.activity.EditorAppActivity

class PermissionDialogHelper(val activity: EditorAppActivity) {
    val preferences = activity.getSharedPreferences("permissionStatus",
        Context.MODE_PRIVATE)
    /**
     * Holds a wrapped (Boolean) -> Unit that the button listeners invoke with false on decline;
     * when it is null, nobody is told.
     */
    var callback : ObjectHolder? = null
    val request = PermissionRequest().also {
        it.needPermissionTypeForCurrentScreen="NEED_NOTIFICATION_PERMISSION"
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions request
        // nothing.
        it.permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            emptyArray()
        }
    }

    fun showPermissionDialog(forSettings : Boolean) {


        // Storage-style types share one message, while the NEED_NOTIFICATION_PERMISSION type set
        // above falls to the else branch.
        val notificationMessage = when(request.needPermissionTypeForCurrentScreen){
            "NEED_VIDEO_PERMISSION",
            "NEED_IMAGE_PERMISSION",
            "NEED_AUDIO_PERMISSION",
            "NEED_STORAGE_PERMISSION",
            "NEED_AUDIO_VIDEO_PERMISSION" -> {
                activity.getString(R.string.we_need_this_permission_)
            }

            "NEED_ALL_PERMISSION" -> {
                // For NEED_ALL_PERMISSION, the notification wording is used only while
                // POST_NOTIFICATIONS is not yet granted.
                if(ContextCompat.checkSelfPermission(activity,Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED) {
                    activity.getString(R.string.we_need_this_permission_)
                } else {
                    activity.getString(R.string.notification_permission)
                }
            }
            else -> {
                activity.getString(R.string.notification_permission)
            }
        }

        // For example, NEED_AUDIO_PERMISSION gives the music title, and any unlisted type gets the
        // combined storage-and-notification title.
        val notificationTitle = when(request.needPermissionTypeForCurrentScreen){
            "NEED_VIDEO_PERMISSION",
            "NEED_IMAGE_PERMISSION" -> activity.getString(R.string.storage_video_permission)
            "NEED_AUDIO_PERMISSION" -> activity.getString(R.string.storage_music_permission)
            "NEED_AUDIO_VIDEO_PERMISSION" -> activity.getString(R.string.storage_video_music_permission)
            "NEED_STORAGE_PERMISSION" -> activity.getString(R.string.storage_permission)
            "NEED_ALL_PERMISSION" -> {
                if(ContextCompat.checkSelfPermission(activity,Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED) {
                    activity.getString(R.string.storage_permission)
                } else {
                    activity.getString(R.string.storage_permission_n_notification)
                }
            }

            else -> {
                activity.getString(R.string.storage_permission_n_notification)
            }
        }

        val objectHolder = PermissionDialogParams(forSettings, this)
        var dialog: AlertDialog?
        val v = LayoutInflater.from(activity).inflate(R.layout.permission_dialog, null, false)
        val builder = AlertDialog.Builder(activity, R.style.Theme_MaterialComponents_Dialog)
        val title = v.findViewById<TextView>(R.id.permission_title)
        val message = v.findViewById<TextView>(R.id.permission_message)
        message?.text = notificationMessage
        title?.text = notificationTitle
        builder.setView(v)
        // Because the dialog is not cancelable, back presses and outside taps do not close it.
        builder.setCancelable(false)
        dialog = builder.create()
        // The buttons are bound on show, when the dialog's findViewById can reach the inflated
        // layout.
        dialog.setOnShowListener(PermissionDialogShowListener(objectHolder, dialog))
        // Showing a dialog on a finishing or destroyed activity can throw BadTokenException; in
        // that case no dialog appears and the callback is not run.
        if (!activity.isFinishing && !activity.isDestroyed) {
            dialog.show()
        }

    }
}
