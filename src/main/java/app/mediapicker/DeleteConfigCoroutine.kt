/*
 * Deletes the native config for a uuid while holding the player lock, or logs an error if the
 * bridge is not initialized; the lock is released even when the deletion throws.
 */
package app.mediapicker

import android.util.Log
import app.player.jni.PlayerBridge

suspend fun deleteConfig(uuid: String) {
    PlayerBridge.lockPlayer()
    try {
        if (PlayerBridge.initialized) {
            PlayerBridge.wrapper.deleteConfig(uuid)
        } else {
            Log.e(
                "NativeInterface",
                "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety"
            )
        }
    } finally {
        PlayerBridge.unlockPlayer()
    }
}
