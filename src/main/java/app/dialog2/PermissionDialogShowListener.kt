/*
 * Once the permission dialog is shown, binds its positive and negative button layouts to the
 * request and decline listeners, passing along the shared params and the dialog they should
 * dismiss; if the layout lacks either id, the !! lookup throws.
 */
package app.dialog2

import com.selvivan.video_merger.R
import android.content.DialogInterface
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog

internal class PermissionDialogShowListener(private val objectHolder: PermissionDialogParams, val dialog: AlertDialog) :
    DialogInterface.OnShowListener {
    override fun onShow(dialog1: DialogInterface) {
        val b = dialog1 as AlertDialog
        val positiveButton = b.findViewById<LinearLayout>(R.id.positive_button_layout)
        val negativeButton = b.findViewById<LinearLayout>(R.id.negative_button_layout)
        positiveButton!!.setOnClickListener(PermissionRequestClickListener(objectHolder, dialog))
        negativeButton!!.setOnClickListener(NegativeClickListener(objectHolder, dialog))
    }

}
