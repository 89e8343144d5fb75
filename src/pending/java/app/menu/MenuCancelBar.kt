/*
 * Shows an ActionBar inside a Compose Dialog that ignores dismiss requests, passing the cancel
 * callback on to the bar.
 */
package app.menu

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import com.draranor.editor.data.enums.MenuType

object MenuCancelBar {
    @Composable
    fun showCancelButton(onCancelButtonClick: (MenuType) -> Unit) {
        Dialog(onDismissRequest = {}) {
            ActionBar(onCancelButtonClick = onCancelButtonClick)
        }
    }
}
