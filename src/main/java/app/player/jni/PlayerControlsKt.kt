/*
 * Extension functions on PlayerBridge that forward player commands to the native wrapper only
 * while initialized is true, that is, between lockPlayer and unlockPlayer. Otherwise they log an
 * error naming the calling method and skip the native call, so callers must take the lock first.
 */
package app.player.jni

import android.util.Log

public fun PlayerBridge.preparePlayer() {
    if(PlayerBridge.initialized) {
        PlayerBridge.getWrapper().preparePlayer()
    } else {
        // Frame 0 is this function and frame 1 is its caller, so the log names whichever method
        // invoked the guarded call.
        Log.e("NativeInterface", "Function: ${Throwable().stackTrace[1].methodName} executed without thread safety")
    }
}

public fun PlayerBridge.addVideoPath(filePath: String, uuid: String, retardation: Long): Int {
    if(PlayerBridge.initialized) {
        return PlayerBridge.getWrapper().addVideoPath(filePath, uuid, retardation)
    } else {
        Log.e("NativeInterface", "Function: ${Throwable().stackTrace[1].methodName} executed without thread safety")
        // -1 tells the caller the path was not added because the lock was not held.
        return -1
    }
}
public fun PlayerBridge.pause() {
    if(PlayerBridge.initialized) {
        PlayerBridge.getWrapper().pause()
    } else {
        Log.e("NativeInterface", "Function: ${Throwable().stackTrace[1].methodName} executed without thread safety")
    }
}
public fun PlayerBridge.play() {
    if(PlayerBridge.initialized) {
        PlayerBridge.getWrapper().play()
    } else {
        Log.e("NativeInterface", "Function: ${Throwable().stackTrace[1].methodName} executed without thread safety")
    }
}
public fun PlayerBridge.seek(shouldSeekBlocking: Boolean, seekTimeMs: Long) {
    if(PlayerBridge.initialized) {
        // The second native argument is always true; only the blocking mode and the target time in
        // milliseconds come from the caller.
        PlayerBridge.getWrapper().seek(shouldSeekBlocking, true, seekTimeMs)
    } else {
        Log.e("NativeInterface", "Function: ${Throwable().stackTrace[1].methodName} executed without thread safety")
    }
}

public fun PlayerBridge.setScreenDimensions(width: Int, height: Int) {
    if(PlayerBridge.initialized) {
        PlayerBridge.getWrapper().setScreenDimensions(width, height)
    } else {
        Log.e("NativeInterface", "Function: ${Throwable().stackTrace[1].methodName} executed without thread safety")
    }
}
