/*
 * Runs a no-argument action chosen by kind: 0 closes the picker screen, 1 selects the back tool in
 * an AudioView, and any other kind returns a Boolean built from the target's fields.
 */
package app.mediapicker

import app.bravevel.AudioView
import app.editor.toolmenu.ToolMenuItems

class ScreenAction(private val kind: Int, private val target: Any) :
    Function0<Any> {
    override fun invoke(): Any = when (kind) {
        0 -> (target as MediaPickerScreenView).onCloseRequest()
        1 -> run {
            (target as AudioView).viewModel.onToolSelected(ToolMenuItems.backTool())
            Unit
        }
        else -> run {
            val transition = target as y.j0_2
            transition.d.value != transition.a.A() || transition.g.h() != Long.MIN_VALUE || (transition.h.value as Boolean)
        }
    }
}
