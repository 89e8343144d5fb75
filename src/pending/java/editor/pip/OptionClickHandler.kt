/*
 * Picks one of three actions by kind. Kind 0 handles an option click, kind 1 shows the dialog and
 * returns a DialogDisposable wrapping it, and any other kind runs checkChannels on a socket.
 */
package editor.pip

import app.editor.toolmenu.ToolMenuItems
import app.model.ButtonItem
import com.draranor.editor.data.enums.VideoLayerType
import io.ktor.network.sockets.NIOSocketImpl
import ui.Dialog
import ui.DialogDisposable

class OptionClickHandler(
    val target: Any,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val owner = target as PipIntermediateView
                // Uses the same name test as PipIntermediateViewModel.onOptionSelected. Other
                // options are ignored and Unit is returned.
                val option: ButtonItem = p1 as ButtonItem
                val vm = owner.viewModel
                if (option.name == ToolMenuItems.addOverlayItem.name) {
                    vm.listener.setLayerType(VideoLayerType.OVERLAY)
                }
                Unit
            }
            1 -> {
                val dialog: Dialog = target as Dialog
                dialog.show()
                return DialogDisposable(dialog)
            }
            else -> {
                val handle = target as NIOSocketImpl<*>
                handle.checkChannels()
                Unit
            }
        }
    }
}
