/*
 * Shows a short toast, using the project's context, saying an item can't be added in this area.
 */
package app.editor.filteradjust

import android.widget.Toast

class InvalidApplyToastCoroutine(private val viewModel:FilterAdjustIntermediateViewModel) {

    fun show(){
        Toast.makeText(viewModel.listener.getProjectInfo().getContext(),
            "Can't add in this area", Toast.LENGTH_SHORT).show()
    }
}
