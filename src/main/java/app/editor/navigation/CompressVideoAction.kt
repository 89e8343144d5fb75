/*
 * Starts compressing a video file into an output path with the given metadata, using the context
 * from the owner's editor interface. It then logs an analytics event saying compression has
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

class CompressVideoAction(private val owner: EditorAppNavigation) :
    (VideoFileModel, String, VideoMetaData, ViewListener?) -> Unit {
    override operator fun invoke(
        videoFile: VideoFileModel,
        outputFilePath: String,
        compressionModel: VideoMetaData,
        listener: ViewListener?
    ) {

        // The listener is force-unwrapped, so a null listener throws NullPointerException before
        // compression begins and before any event is logged.
        VideoTranscoder.compressVideo(
            owner.editorInterface.getContext(),
            videoFile,
            outputFilePath,
            compressionModel,
            listener!!
        )

        // The event is logged only after compressVideo returns without throwing.
        AnalyticsLogger.logEvent2(
            FirebaseEvents.FILE_COMPRESSION_PROCESS_STATUS_EVENT.title,
            FirebaseCustomDefinition.IMPRESSION.title,
            ProcessStatusFieldValuesFB.STARTED.statusTitle,
            false
        )
    }
}
