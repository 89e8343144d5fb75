package app.export.flow

import android.content.Intent
import com.draranor.editor.app.activity.EditorAppActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine that starts the foreground service from a suspend context.
 */
internal class ExportServiceStarter(
    val activity: EditorAppActivity,
    val intent: Intent,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // A service started this way must call startForeground soon after starting, or the system
        // stops it.
        activity.startForegroundService(intent)
    }
}
