package app.editor.actions

import adjustment.TextDraftModel
import app.flow.StateObserver

class TextViewStateCollector(
    private val flow: StateObserver<TextDraftModel>,
    private val textView: TextEditorView
) {
    suspend fun collectState() {
        // Registers a ViewStateUpdater once; each emission then copies flow.value into textState and
        // fires onTextModelChanged.
        textView.textState.addObserver(ViewStateUpdater(textView))
        flow.collect { model ->
            val closeable = textView.textState
            closeable.value = flow.value

            textView.onTextModelChanged.invoke()
        }
    }
}
