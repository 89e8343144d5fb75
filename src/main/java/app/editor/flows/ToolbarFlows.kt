package app.editor.flows

import kotlinx.coroutines.flow.MutableSharedFlow

object ToolbarFlows {
    private val _toolbarFlow = MutableSharedFlow<Boolean>()
    val toolbarFlow = _toolbarFlow
    /**
     * This is a plain field; emitting on toolbarFlow never updates it.
     */
    var isToolbarVisible = false
}
