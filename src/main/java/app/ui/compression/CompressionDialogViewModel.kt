/*
 * Holds the observable progress state of a video compression run and hands the run itself to
 * handleVideoData, which drives these states and the progress listener. The companion builds each
 * job's target settings and output path. When onFileProcessed is null, handleVideoData marks no
 * video and passes the list straight on.
 */
package app.ui.compression

import androidx.lifecycle.ViewModel
import app.state.StateUtils
import app.storage.FileManager
import app.timeline.TitledItem
import file.models.VideoFileModel
import file.models.VideoMetaData
import kotlin.math.abs
import ui.listener.ViewListener

class CompressionDialogViewModel(
    val onFileProcessed:((VideoFileModel,String,VideoMetaData, ViewListener?) -> Unit)?
):ViewModel() {
    val progress = StateUtils.createState(0f)
    val processedCount = StateUtils.createState(0)
    val pendingCount = StateUtils.createState(0)
    val isRunning = StateUtils.createState(false)
    val isBusy = StateUtils.createState(false)

    /**
     * handleVideoData assigns this before each compression starts, and reading it earlier throws.
     */
    lateinit var progressListener: CompressionCallback

    fun resetProgress() {
        progress.value = 0f
        processedCount.value = 0
        pendingCount.value = 0
        isRunning.value = false
        isBusy.value = false
    }

    /**
     * Compresses the heavy videos of the list (see handleVideoData), then hands the list on.
     */
    suspend fun processFiles(entries: List<TitledItem>, onComplete: (List<TitledItem>) -> Unit) =
        handleVideoData(entries, onComplete, this)

    companion object {
        fun buildVideoSettings(
            viewModel: CompressionDialogViewModel,
            m: VideoFileModel
        ): VideoMetaData {
            // The frame rate is capped at 30, and the rotation is made non-negative so -90 and 90
            // are treated alike.
            val fps = if (m.metaData.fps > 30f) 30f else m.metaData.fps
            val rotation = abs(m.metaData.rotation)
            val dim = m.metaData.dimension
            // For quarter-turn rotations, width and height are swapped before fitting.
            val mDimension = if (rotation == 90 || rotation == 270) {
                CompressionDialogViewModel.fitTo1080pDimensions(dim.second, dim.first)
            } else {
                CompressionDialogViewModel.fitTo1080pDimensions(dim.first, dim.second)
            }
            return VideoMetaData( fps, m.metaData.duration, rotation, mDimension)
        }

        fun buildOutputPath(viewModel: CompressionDialogViewModel, m: VideoFileModel) : String {
           val compressedDir = FileManager.getOrCreateFolder(
               "InternalVideoDirectory/")
           return FileManager.joinPath (
               compressedDir,
                CompressionDialogViewModel.sanitizeFileName(m.fileUri!!))
        }

        // Sets the longer side to 1080 and scales the other, rounding it up to even, so smaller
        // videos are enlarged too. For example, 1920x1080 gives 607, so the result is 1080x608,
        // and a square becomes 1080x1080.
        fun fitTo1080pDimensions(
            width: Int,
            height: Int
        ):Pair<Int, Int> {
           return  if (width > height) {
                val ratio = height * 1080 / width
                Pair(1080, if (ratio % 2 == 1) ratio+1 else ratio)
            } else {
                val ratio = width * 1080 / height
                Pair(if (ratio % 2 == 1) ratio+1 else ratio,1080)
            }
        }

        fun sanitizeFileName(fileName: String): String {
            return StringBuilder(fileName.length).apply {
                fileName.forEach {
                    if(it != ':' && it != '/') {
                        append(it)
                    }
                }
            }.toString() + ".mp4"
        }
    }
}
