/*
 * Handles the permission dialog's negative button: any callback stored on the helper is invoked
 * with false, and then the dialog is dismissed.
 */
package app.dialog2

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class NegativeClickListener(
    private val objectHolder: PermissionDialogParams,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        val helper = objectHolder.helper
        val callback = helper.callback
        callback?.let {
            (it.value as (Boolean) -> Unit)(false)
        }
        dialog.dismiss()
    }
}
