/*
 * Creates the native player and then wires its surface into the view hierarchy. Creation runs on
 * the main thread while the PlayerBridge lock is held, and the lock is released before any view
 * work starts. If creation fails or the bridge is not initialized, run returns false and adds no
 * view or callback. Otherwise it adds the surface view and attaches a surface callback.
 */
package iplayer

import app.player.jni.PlayerBridge
import app.util.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayerCreateTask(private val player: IPlayer) {

    // Step 1: Lock (singleton)
    // Step 2: Create player (main)
    // Step 3: Unlock (singleton)
    // Step 4: Add view (main)
    // Step 5: Attach surface callback

    suspend fun run(): Boolean {

        PlayerBridge.lockPlayer()
        val created = try {
            withContext(Dispatchers.Main) {
                CreatePlayerStep(player).run()
            }
        } finally {
            PlayerBridge.unlockPlayer()
        }
        if (!created) return false

        withContext(Dispatchers.Main.immediate) {
            AddSurfaceViewStep(player).run()
        }

        // Reuses the callback already on the player, so a repeated create builds no new one. A new
        // SurfaceCallback is stored on the player before it is attached.
        val cb = player.surfaceCallback
            ?: SurfaceCallback(player).also { player.surfaceCallback = it }

        player.surfaceView.holder.addCallback(cb)

        return true
    }

    // -----------------------------------------------------------------------
    // STEP 2 : Create player through native bridge (main)
    // -----------------------------------------------------------------------
    private class CreatePlayerStep(private val player: IPlayer) {
        fun run(): Boolean {
            // An uninitialized bridge logs and yields false, which makes run stop before the view
            // is added.
            return if (PlayerBridge.initialized) {
                PlayerBridge.wrapper.createPlayer()
            } else {
                LogUtils.logConcat(
                    "Function: ",
                    Thread.currentThread().stackTrace[1].methodName,
                    " executed without thread safety",
                    "NativeInterface"
                )
                false
            }
        }
    }

    // -----------------------------------------------------------------------
    // STEP 4 : Add surface view to container (Main)
    // -----------------------------------------------------------------------
    private class AddSurfaceViewStep(private val player: IPlayer) {
        fun run() {
            player.nativePlayerView.addView(player.surfaceView)
        }
    }
}
