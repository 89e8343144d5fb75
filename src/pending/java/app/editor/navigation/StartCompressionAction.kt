/*
 * Starts compressing a video into the output path through VideoTranscoder, reading the context as
 * a property of the owner's editor interface. It then logs an event saying compression has
 * started.
 */
package app.editor.navigation

import app.device.AnalyticsLogger
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import com.draranor.editor.data.enums.firebase.ProcessStatusFieldValuesFB
import ui.listener.ViewListener
import app.video.VideoTranscoder
import file.models.VideoFileModel
import file.models.VideoMetaData

class StartCompressionAction(private val owner: EditorAppNavigation) :
    (VideoFileModel, String, VideoMetaData, ViewListener?) -> Unit {
    override operator fun invoke(
        videoFile: VideoFileModel,
        outputFilePath: String,
        compressionModel: VideoMetaData,
        listener: ViewListener?
    ) {

        // A null listener fails the force-unwrap with NullPointerException, so in that case
        // nothing is compressed or logged.
        VideoTranscoder.compressVideo(
            owner.editorInterface.context,
            videoFile,
            outputFilePath,
            compressionModel,
            listener!!
        )

        AnalyticsLogger.logEvent2(
            FirebaseEvents.FILE_COMPRESSION_PROCESS_STATUS_EVENT.title,
            FirebaseCustomDefinition.IMPRESSION.title,
            ProcessStatusFieldValuesFB.STARTED.statusTitle,
            false
        )
    }
}
