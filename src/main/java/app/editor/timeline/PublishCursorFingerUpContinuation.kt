/*
 * Flips the looping flag and emits the new value on volumeFlow. The finally block releases mutexD,
 * so the caller must already hold it.
 */
package app.editor.timeline

import app.editor.flows.MediaFlows
import kotlinx.coroutines.sync.Mutex

internal suspend fun MediaFlows.publishCursorFingerUp(
    mutexD: Mutex
) {
    try {
        MediaFlows.isLooping = !MediaFlows.isLooping
        MediaFlows.volumeFlow.emit(MediaFlows.isLooping)
    } finally {
        mutexD.unlock()
    }
}
