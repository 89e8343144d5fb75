/*
 * Returns a file's duration from the player's threadGuard, holding the PlayerBridge lock only for
 * the read and releasing it in finally.
 */
package iplayer

import app.editor.timeline.getFileDuration
import app.player.jni.PlayerBridge

class FileDurationTask(
    private val player: IPlayer,
    private val path: String
) {
    fun run(): Long {
        PlayerBridge.lockPlayer()
        try {
            return player.threadGuard.getFileDuration(path)
        } finally {
            PlayerBridge.unlockPlayer()
        }
    }
}
