package app.mediapicker

import android.util.Log
import app.player.jni.PlayerBridge

suspend fun deleteConfig(uuid: String) {
    // If the lock isn't held, the native delete is skipped and only logged.
    PlayerBridge.lock()
    if (PlayerBridge.isLocked) {
        PlayerBridge.nativeApi.deleteConfig(uuid)
    } else {
        Log.e(
            "NativeInterface",
            "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety"
        )
    }
    PlayerBridge.unlock()
}
