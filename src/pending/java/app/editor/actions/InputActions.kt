/*
 * Another kind-selected Function0 over an untyped target: kinds 0 and 1 return Unit, kind 2
 * returns a new BaseInputConnection with fullEditor false, and any other kind runs target as a
 * Function0 and returns true.
 */
package app.editor.actions

import W.q0_2

import android.view.inputmethod.BaseInputConnection

import com.draranor.editor.data.enums.ButtonType

import app.ui.font.FontPickerPanel
import app.ui.font.RefreshAction

class InputActions(private val target: Any, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> { (target as TextEditorView).toolbar.actionHandler.onAction(ButtonType.TEXT_KEYBOARD); Unit }
        1 -> {
            val panel = target as FontPickerPanel
            panel.fontViewModel.isTextLoading.value = false
            // fontFailureFlag picks the retry: either the failed font, which ComponentActions kind
            // 1 then applies, or otherwise the failed style.
            if (panel.fontViewModel.fontFailureFlag.value) panel.fontViewModel.downloadFont(panel.fontViewModel.failedFont.value, ComponentActions(panel, 1))
            else panel.fontViewModel.downloadStyle(panel.fontViewModel.failedStyle.value, StyleHolder(panel.fontViewModel, RefreshAction(panel, 0)))
            Unit
        }
        2 -> BaseInputConnection((target as q0_2).a, false)
        else -> {
            (target as Function0<*>).invoke()
            true
        }
    }
}
