/*
 * Shows a Compose dialog only while the compression view model reports that it is running. Counts
 * and progress are read as observed state, so each change recomposes the text.
 */
package app.picker

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import app.AppSettings
import app.editor.text.FunctionTask
import app.mediapicker.observe
import app.editor.toolmenu.TextStyles
import app.ui.compression.CompressionDialogViewModel

/**
 * The import-time compression dialog of the picker: which file of how many, its progress, and
 * Cancel, which marks the running file cancelled, passes the rest on uncompressed and stops the
 * queued compressions (FunctionTask 1).
 */
class PickerContentView(
    private val uiState: CompressionDialogViewModel,
    private val onClose: () -> Unit,
) {
    @Composable
    fun Content() {
        // Nothing is composed while not running, so the dialog disappears as soon as isRunning
        // turns false.
        if (!uiState.isRunning.observe()) return
        val processed = uiState.processedCount.observe()
        val pending = uiState.pendingCount.observe()
        val progress = uiState.progress.observe()
        // The dismiss handler is empty, so a back press or an outside tap does not close the
        // dialog.
        Dialog(onDismissRequest = {}) {
            Column(Modifier.background(AppSettings.strings.videoDefaultCardD).padding(AppSettings.scaleDimension(16f))) {
                Text("Compressing $processed/$pending", color = AppSettings.strings.primary, style = TextStyles.mediumSemiBold)
                // progress is a fraction, and toInt truncates it. For example, 0.456 shows as 45%.
                Text("${(progress * 100).toInt()}%", color = AppSettings.strings.primary, style = TextStyles.mediumSemiBold)
                Text("Cancel", Modifier.clickable {
                    // isBusy is set first. The running file's listener is called only if a
                    // compression is still running, and the queued task is invoked in every case.
                    uiState.isBusy.value = true
                    if (uiState.isRunning.value) uiState.progressListener.onSearch()
                    FunctionTask(1).invoke()
                }, color = AppSettings.strings.primary, style = TextStyles.mediumSemiBold)
            }
        }
    }
}
