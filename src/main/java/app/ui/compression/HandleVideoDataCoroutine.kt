/*
 * Compresses, one at a time, the videos whose frame rate or pixel throughput is over a limit, then
 * hands the list to onComplete. A first pass gives each such video an output path and counts the
 * ones whose output file is missing. If none is missing, the list returns at once. Otherwise a
 * Mutex is locked before each item and unlocked by the listener's onCancel, and a final lock waits
 * for the last job.
 */
package app.ui.compression

import app.storage.FileManager
import app.timeline.TitledItem
import file.models.VideoFileModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex

internal suspend fun handleVideoData(
    entries: List<TitledItem>,
    onComplete: (List<VideoFileModel>) -> Unit,
    viewModel:CompressionDialogViewModel
) {
    val rv = entries.map { it as VideoFileModel }.toMutableList()
    var pending = 0
    val mutex = Mutex()
    for (i in rv.indices) {
        val m = rv[i]
        val directory = FileManager.getOrCreateFolder("InternalVideoDirectory/")
        val compressedOutput = CompressionDialogViewModel.sanitizeFileName(m.fileUri!!)
        val exists = FileManager.fileExists(directory, compressedOutput)
        // The product is computed in Float. For example, 3840x2160 at 30 fps gives 248,832,000 and
        // is marked, while 1920x1080 at 30 fps gives 62,208,000 and is not.
        if (viewModel.onFileProcessed != null && (m.metaData.fps > 60f ||
               m.metaData.dimension.second * (m.metaData.dimension.first * m.metaData.fps) > 165888000)) {
            if (!exists) pending++
            m.compressedUri = CompressionDialogViewModel.buildOutputPath(viewModel,m)
        }
    }
    if (pending == 0) {
        onComplete(rv)
        return
    }
    viewModel.resetProgress()
    viewModel.pendingCount.value = pending
    viewModel.isRunning.value = true
    for (i in rv.indices) {
        val m = rv[i]
        // Waits until the previous compression has released the lock.
        mutex.lock()
        // While isBusy is true, items lose their output path and pass through uncompressed.
        // resetProgress cleared it before this loop.
        if (viewModel.isBusy.value) {
            m.compressedUri = null
            rv[i] = m
            mutex.unlock()
        } else if (m.compressedUri != null) {
            viewModel.processedCount.value = viewModel.processedCount.value + 1
            viewModel.progress.value = 0f
            val cancelled = Ref.BooleanRef().apply { element = false }
            // onCancel must arrive exactly once per job. If it never arrives, the next lock
            // suspends forever, and a second call makes unlock throw.
            viewModel.progressListener = CompressionCallback(viewModel, cancelled) { isCancelled ->
                if (isCancelled) {
                    m.compressedUri = null
                    rv[i] = m
                }
                mutex.unlock()
            }
            viewModel.onFileProcessed?.invoke(
                m,
                CompressionDialogViewModel.buildOutputPath(viewModel,m),
                CompressionDialogViewModel.buildVideoSettings(viewModel,m),
                viewModel.progressListener
            )
        } else {
            mutex.unlock()
        }
    }
    mutex.lock()
    mutex.unlock()
    viewModel.resetProgress()
    onComplete(rv)
}
