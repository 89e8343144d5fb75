package app.editor.text

import app.device.AnalyticsLogger
import app.ffmpeg.FFmpegTaskQueue
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import com.draranor.editor.data.enums.firebase.ProcessStatusFieldValuesFB

/**
 * Every id other than 0 cancels all queued tasks, so an unknown id is never a no-op.
 */
class  FunctionTask(val taskId: Int) : () -> Any {
    override fun invoke(): Any {
        return when (taskId) {
            // Serializer for a collection of EditorState elements
            0 -> {
                // The serializer of a list of EditorState; no serializable EditorState is in the tree:
                // f_2(EditorState.serializer())
                Unit
            }
            // Cancels the running compression and reports the cancellation
            else -> {
                FFmpegTaskQueue.getInstance().cancelAll()
                AnalyticsLogger.logEvent(
                    FirebaseEvents.FILE_COMPRESSION_PROCESS_STATUS_EVENT.title,
                    FirebaseCustomDefinition.IMPRESSION.title,
                    ProcessStatusFieldValuesFB.CANCELLED.statusTitle,
                    false
                )
                // Returned because invoke must yield a non-null Any.
                Unit
            }
        }
    }
}
