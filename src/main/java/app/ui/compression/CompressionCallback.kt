package app.ui.compression

import kotlin.jvm.internal.Ref
import ui.listener.ViewListener

class CompressionCallback(
    val viewModel:CompressionDialogViewModel,
    val cancelled: Ref.BooleanRef,
    val callback: (Boolean) -> Unit
) : ViewListener {
    /**
     * onCancel is the only completion signal. It reports whether onSearch marked the run cancelled.
     */
    override fun onCancel() = callback(cancelled.element)
    override fun onStart() {
        // A value above zero shows the run has started before any progress arrives.
        viewModel.progress.value = 0.01f
    }
    override fun onProgress(p: Float) {
        viewModel.progress.value = p
    }
    override fun onSearch() {
        cancelled.element = true
    }
    override fun onClear() {
        cancelled.element = false
    }
}
