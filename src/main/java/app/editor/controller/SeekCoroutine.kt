/*
 * Seeks the player to positionUs, exact or not as exactSeek says, while holding the PlayerBridge
 * lock. It reports loading, then success, and the finally block releases the lock even if seek
 * throws.
 */
package app.editor.controller

import app.player.jni.PlayerBridge
import app.player.jni.seek
import com.draranor.editor.data.enums.LoadingState

class SeekCoroutine(
    private val stateListener: (LoadingState) -> Unit,
    private val exactSeek: Boolean,
    private val positionUs: Long
) {

    suspend operator fun invoke() {
        val player = PlayerBridge
        PlayerBridge.lockPlayer()
        try {
            stateListener(LoadingState.loading)
            player.seek(exactSeek, positionUs)
            stateListener(LoadingState.success)
        } finally {
            PlayerBridge.unlockPlayer()
        }
    }
}
