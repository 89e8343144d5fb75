/*
 * Sends the project duration in milliseconds to the native player, but only while PlayerBridge
 * holds the lock; otherwise it logs the caller.
 */
package app.player.jni

import android.util.Log

public fun PlayerBridge.setProjectDuration(durationMs: Long) {
    if(PlayerBridge.initialized) {
        PlayerBridge.getWrapper().setProjectDuration(durationMs)
    } else {
        Log.e("NativeInterface", "Function: ${Throwable().stackTrace[1].methodName} executed without thread safety")
    }
}
