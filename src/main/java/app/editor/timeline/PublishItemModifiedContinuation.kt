/*
 * Flips the muted flag and emits it on trimFlow. mutexD is released in finally, so the caller must
 * hold it.
 */
package app.editor.timeline

import app.editor.flows.MediaFlows
import kotlinx.coroutines.sync.Mutex

internal suspend fun MediaFlows.publishItemModified(
    mutexD: Mutex
) {
    try {
        MediaFlows.isMuted = !MediaFlows.isMuted
        MediaFlows.trimFlow.emit(MediaFlows.isMuted)
    } finally {
        mutexD.unlock()
    }
}
