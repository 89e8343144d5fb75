/*
 * Flips the ready flag and emits it on speedFlow. mutexD is released in finally, so the caller
 * must hold it.
 */
package app.editor.timeline

import app.editor.flows.MediaFlows
import kotlinx.coroutines.sync.Mutex

internal suspend fun MediaFlows.publishCursorMoved(
    mutexD: Mutex
) {
    try {
        MediaFlows.isReady = !MediaFlows.isReady
        MediaFlows.speedFlow.emit(MediaFlows.isReady)
    } finally {
        mutexD.unlock()
    }
}
