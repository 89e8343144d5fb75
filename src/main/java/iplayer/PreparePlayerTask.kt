/*
 * Prepares the player through threadGuard on the main thread while holding the PlayerBridge lock.
 * The coroutine suspends until preparation returns, and finally releases the lock even on failure.
 */
package iplayer

import app.player.jni.PlayerBridge
import app.player.jni.preparePlayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PreparePlayerTask(private val player: IPlayer) {

    // Step 1: Lock player
    // Step 2: Prepare on main thread
    // Step 3: Unlock

    suspend fun run() {
        PlayerBridge.lockPlayer()
        try {
            withContext(Dispatchers.Main) {
                PreparePlayerStep(player).run()
            }
        } finally {
            PlayerBridge.unlockPlayer()
        }
    }

    private class PreparePlayerStep(private val player: IPlayer) {
        fun run() {
            player.threadGuard.preparePlayer()
        }
    }
}
