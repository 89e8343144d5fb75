package app.editor.fileediting

import app.editor.model.FileConfigModel
import app.storage.FileManager
import ui.listener.ViewListener

/**
 * Follows the reverse of one clip: the panel's "Reversing" dialog shows from onStart to onCancel
 * with the progress in percent; on onClear the copy gets the reversed file and replaces the clip.
 */
class ReverseVideoCallback(
    private val viewModel: EditOptionsViewModel,
    private val copy: FileConfigModel
) : ViewListener {
    override fun onStart() {
        viewModel.reversingProgress.value = 0
        viewModel.showReversingDialog.value = true
    }

    override fun onProgress(value: Float) {
        viewModel.reversingProgress.value = (value * 100).toInt()
    }

    override fun onClear() {
        copy.reversedFilePath = FileManager.buildReversedVideoPath(copy.fileUri)
        copy.isVideoReversed = true
        viewModel.listener.removeElement(copy)
        viewModel.refreshButtons()
    }

    override fun onSearch() {}

    override fun onCancel() {
        viewModel.showReversingDialog.value = false
    }
}
