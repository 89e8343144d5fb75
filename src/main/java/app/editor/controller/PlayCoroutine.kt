/*
 * Starts playback while holding the PlayerBridge lock and reports loading, then success. The
 * finally block releases the lock even if play throws.
 */
package app.editor.controller

import app.player.jni.PlayerBridge
import app.player.jni.play
import com.draranor.editor.data.enums.LoadingState

class PlayCoroutine(private val stateListener: (LoadingState) -> Unit) {

    suspend operator fun invoke() {
        val player = PlayerBridge
        PlayerBridge.lockPlayer()
        try {
            stateListener(LoadingState.loading)
            player.play()
            stateListener(LoadingState.success)
        } finally {
            PlayerBridge.unlockPlayer()
        }
    }
}
