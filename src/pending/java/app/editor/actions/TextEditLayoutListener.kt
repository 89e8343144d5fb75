/*
 * Checks IME visibility on every global layout and keeps the previous value in the shared
 * wasVisible ref, so only a change from visible to hidden acts. For example, layouts seeing true,
 * true, false act once, on the third, and a further false does nothing.
 */
package app.editor.actions

import android.view.View
import android.view.ViewTreeObserver

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.draranor.editor.data.enums.ButtonType

import app.state.EditableState

import kotlin.jvm.internal.Ref

class TextEditLayoutListener(private val view: View, private val wasVisible: Ref.BooleanRef, private val owner: TextEditorView) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val editor = owner
        val toolbar = editor.toolbar
        // Missing root insets count as visible, so they can never trigger the commit.
        val keyboardVisible = ViewCompat.getRootWindowInsets(view)?.isVisible(WindowInsetsCompat.Type.ime()) ?: true

        val visibleRef = wasVisible
        // The keyboard has just been hidden: push the edited text back and switch to edit mode
        if (!keyboardVisible && visibleRef.element) {
            (toolbar.textState.value.input as EditableState).update(editor.editorState.value.text.content.current())
            toolbar.actionHandler.onAction(ButtonType.TEXT_EDIT)
        }
        visibleRef.element = keyboardVisible
    }
}
