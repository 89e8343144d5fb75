/*
 * Replaces the toolbar's text state with the draft's text and marks the view model as changed on
 * every call, even when the text is unchanged.
 */
package app.editor.actions

import adjustment.TextDraftModel

class ViewStateUpdater(private val owner: TextEditorView) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val draft = p1 as TextDraftModel
        val toolbar = owner.toolbar

        toolbar.textState.value = draft.text.toTextState()
        owner.viewModel.hasChanges.value = true
        return Unit
    }
}
