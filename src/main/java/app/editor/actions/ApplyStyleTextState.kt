package app.editor.actions

import app.factories.StyleTextModel

/**
 * Updates the saved state of a StyleTextModel by checking if its
 * file exists in its folder.
 */
class ApplyStyleTextState(
    private val viewModel: TextViewModel,
    private val styleText: StyleTextModel
) {
    suspend fun run() {
        val fileManager = viewModel.fileManager
        // The folder is created when absent, so this check also writes to disk.
        val folder = fileManager.getOrCreateFolder(styleText.folderPath)
        // isSaved reflects the file's presence only at this moment.
        styleText.isSaved.setValue(
            fileManager.fileExists(folder, styleText.filePath)
        )
    }
}
