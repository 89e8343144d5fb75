/*
 * Destroys the native player while holding the PlayerBridge lock, then detaches its surface view
 * on the main thread. The unlock sits in finally, so the lock is released even when destroy
 * throws. When the bridge is not initialized, only a log line is written, and the view is still
 * removed.
 */
package iplayer

import app.player.jni.PlayerBridge
import app.util.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DestroyPlayerTask(private val player: IPlayer) {

    // Step 1: lockPlayer()
    // Step 2: wrapper.destroyPlayer()
    // Step 3: unlockPlayer()
    // Step 4: remove surface view from container (Main)

    suspend fun run() {
        PlayerBridge.lockPlayer()
        try {
            if (PlayerBridge.initialized) {
                PlayerBridge.wrapper.destroyPlayer()
            } else {
                LogUtils.logConcat(
                    "Function: ",
                    Thread.currentThread().stackTrace[1].methodName,
                    " executed without thread safety",
                    "NativeInterface"
                )
            }
        } finally {
            PlayerBridge.unlockPlayer()
        }

        // Main.immediate removes the view without a new dispatch when the code is already on the
        // main thread.
        withContext(Dispatchers.Main.immediate) {
            RemoveSurfaceViewStep(player).run()
        }
    }

    private class RemoveSurfaceViewStep(private val player: IPlayer) {
        fun run() {
            player.nativePlayerView.removeView(player.surfaceView)
            player.surfaceView.holder.removeCallback(player.surfaceCallback)
        }
    }
}
