/*
 * Reads a file's dimension through the player's threadGuard while holding the PlayerBridge lock,
 * and releases the lock in finally even if the read throws.
 */
package iplayer

import app.editor.timeline.getFileDimension
import app.player.jni.PlayerBridge

class FileDimensionTask(
    private val player: IPlayer,
    private val path: String
) {
    // Step 1: lockPlayer()
    // Step 2: getFileDimension()
    // Step 3: unlockPlayer()

    fun run(): Any? {
        PlayerBridge.lockPlayer()
        try {
            return player.threadGuard.getFileDimension(path)
        } finally {
            PlayerBridge.unlockPlayer()
        }
    }
}
