package app.editor.actions

import adjustment.TextDraftModel
import app.flow.StateObserver

class TextViewStateCollector(
    private val flow: StateObserver<TextDraftModel>,
    private val textView: TextEditorView
) {
    suspend fun collectState() {
        // Each emission copies flow.value into textState, registers a ViewStateUpdater, then fires
        // onTextModelChanged.
        flow.collect { model ->
            val closeable = textView.textState
            closeable.value = flow.value
            closeable.addObserver(ViewStateUpdater(textView))
            textView.onTextModelChanged.invoke()
        }
    }
}
