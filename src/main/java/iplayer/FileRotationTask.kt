/*
 * Reads a file's rotation as a Float through threadGuard inside the PlayerBridge lock, which
 * finally releases on both return and exception.
 */
package iplayer

import app.editor.timeline.getFileRotation
import app.player.jni.PlayerBridge

class FileRotationTask(
    private val player: IPlayer,
    private val path: String
) {
    fun run(): Float {
        PlayerBridge.lockPlayer()
        try {
            return player.threadGuard.getFileRotation(path)
        } finally {
            PlayerBridge.unlockPlayer()
        }
    }
}
