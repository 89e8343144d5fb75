/*
 * Once a dialog is shown, wires its positive layout to an ActionClickListener carrying the accept
 * action and its negative layout to a ConfirmClickListener carrying the cancel action. Each
 * listener is given the dialog passed in, not the one that was shown.
 */
package app.dialog2

import android.content.DialogInterface
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import actions.ToastAction
import app.editor2.ProjectCloseAction

internal class ButtonBindingShowListener(
    private val acceptCallback: ProjectCloseAction?,
    private val cancelCallback: ToastAction?,
    private val dialog: AlertDialog?
) : DialogInterface.OnShowListener {

    override fun onShow(DialogInterface: DialogInterface) {
        val b = DialogInterface as AlertDialog
        val positiveButton = b.findViewById<LinearLayout>(R.id.positive_button_layout)
        val negativeButton = b.findViewById<LinearLayout>(R.id.negative_button_layout)
        val dialogPtr: AlertDialog? = dialog
        // Safe calls skip the binding when the layout lacks either button id.
        positiveButton?.setOnClickListener(
            ActionClickListener(
                acceptCallback,
                dialogPtr
            )
        )
        negativeButton?.setOnClickListener(ConfirmClickListener(cancelCallback, dialogPtr))

    }
}
