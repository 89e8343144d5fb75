package app.editor.fileediting

import app.editor.model.FileConfigModel
import ui.listener.ViewListener

class ReverseVideoCallback(private val viewModel: Any, private val file: FileConfigModel) : ViewListener {
    override fun onCancel() {}
    override fun onSearch() {}
    override fun onClear() {}
    override fun onProgress(value: Float) {}
    override fun onStart() {}
}
