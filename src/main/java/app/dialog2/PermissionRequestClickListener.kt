/*
 * Handles the permission dialog's positive button. When forSettings is false, it asks the system
 * for the helper's permissions. Otherwise it builds a second, cancelable dialog explaining that
 * the permission must be changed in settings, with a type-specific message. Either way the
 * original dialog is dismissed afterwards, and dismissing the settings dialog reports false to the
 * helper's callback.
 */
package app.dialog2

import com.selvivan.video_merger.R
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat

internal class PermissionRequestClickListener(
    private val objectHolder: PermissionDialogParams,
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        val helper = objectHolder.helper
        val permissionRequest = helper.request
        val activity = helper.activity
        if (objectHolder.forSettings) {
            var errorMessage = ""
            // From API 33 the text depends on the type, so NEED_AUDIO_PERMISSION gives the music
            // toast and an unknown type leaves the message empty; older versions get one fixed
            // text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                errorMessage = when(permissionRequest.needPermissionTypeForCurrentScreen){
                    "NEED_VIDEO_PERMISSION",
                    "NEED_IMAGE_PERMISSION" -> activity.getString(R.string.storage_video_toast)
                    "NEED_AUDIO_PERMISSION" -> activity.getString(R.string.storage_music_toast)
                    "NEED_AUDIO_VIDEO_PERMISSION" -> activity.getString(R.string.music_video_toast)
                    "NEED_STORAGE_PERMISSION" -> activity.getString(R.string.storage_toast)
                    "NEED_NOTIFICATION_PERMISSION"->activity.getString(R.string.notification_toast)
                    "NEED_ALL_PERMISSION"->activity.getString(R.string.storage_n_notification_toast)
                    else -> ""
                }
            }
            else{
                errorMessage = activity.getString(R.string.storage_toast_below_api33)
            }
            // The helper is handed over untyped, and ResolverHolder casts it to Resolver when
            // resolve is called.
            val resolverHolder = ResolverHolder()
            resolverHolder.resolver = helper
            // Runs on every dismissal of the settings dialog, including back presses and outside
            // taps since it is cancelable, so any way the dialog closes reports false to the
            // callback.
            val dismissAction: () -> Unit = {
                helper.callback?.let {
                    (it.value as (Boolean) -> Unit)(false)
                }
            }
            val settingsView = LayoutInflater.from(activity).inflate(R.layout.permission_dialog, null, false)
            val builder = AlertDialog.Builder(activity, R.style.Theme_MaterialComponents_Dialog)
            // The error text goes into the title view and the settings prompt into the message
            // view.
            val description = settingsView.findViewById<TextView>(R.id.permission_title)
            val title = settingsView.findViewById<TextView>(R.id.permission_message)
            val actionName = settingsView.findViewById<TextView>(R.id.positive_button_text)
            val positiveButton = settingsView.findViewById<LinearLayout>(R.id.positive_button_layout)
            val negativeButton = settingsView.findViewById<LinearLayout>(R.id.negative_button_layout)
            title!!.setText(R.string.change_permission_in_settings)
            description!!.text = errorMessage
            actionName!!.setText(R.string.settings)
            // Only one action is offered here, so the decline button is hidden.
            negativeButton!!.visibility = View.GONE
            builder.setView(settingsView)
            builder.setCancelable(true)
            val settingsDialog = builder.create()
            settingsDialog.setOnShowListener(
                DialogShowListener(positiveButton, negativeButton, resolverHolder, settingsDialog)
            )
            settingsDialog.setOnDismissListener(DismissCallback(dismissAction))
            if (!activity.isFinishing && !activity.isDestroyed) {
                settingsDialog.show()
            }
        } else {
            // 777 is the request code for the permission result
            ActivityCompat.requestPermissions(
                activity,
                permissionRequest.permissions,
                777
            )
        }
        // The original dialog is dismissed in both branches, after the settings dialog is shown or
        // the request is sent.
        dialog.dismiss()
    }
}
