/*
 * Mixed helpers. One is a factory for untyped CompletableDeferred values. Another is a
 * flow-collector wrapper that keeps an earlier failure attached to a new one. The last two are
 * top-level functions that pass background colour and image settings to the native player, using
 * the same lock check as the PlayerBridge extensions.
 */
package app.player.jni

import android.util.Log
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.FlowCollector

/**
 * The Any? result type leaves it to whoever awaits the value to check what it completed with.
 */
fun newDeferred(): CompletableDeferred<Any?> = CompletableDeferred()

// Runs the action; if it fails with a different error, the original cause is kept as suppressed.
suspend fun <T> FlowCollector<T>.invokeSafely(
    action: suspend FlowCollector<T>.(cause: Throwable?) -> Unit,
    cause: Throwable?
) {
    try {
        action(cause)
    } catch (e: Throwable) {
        // The identity check is needed because addSuppressed throws IllegalArgumentException when
        // an exception would suppress itself; a null cause leaves nothing to attach.
        if (cause != null && cause !== e) {
            e.addSuppressed(cause)
        }
        throw e
    }
}

public fun setBackgroundColor(
    colorR:Int,
    colorG:Int,
    colorB:Int,
    colorA:Int,
    durationMs:Long,
    currentTime:Long,
    fileId:String
) {
    if(PlayerBridge.initialized) {
        // The RGBA components and timing values pass through unchanged, with no range check on
        // this side.
        PlayerBridge.getWrapper().setBackgroundColor(colorR,colorG,colorB,colorA,durationMs,currentTime,fileId)
    } else {
        Log.e("NativeInterface", "Function: ${Throwable().stackTrace[1].methodName} executed without thread safety")
    }
}

fun setBackgroundImage(
    backgroundPatternUrl: String,
    width: Long,
    height: Long,
    scaleFactorX: Float,
    rotationDegree: Int,
    rotPointPercentX: Float,
    rotPointPercentY: Float,
    imageTransitionStartPercent: Float,
    imageTransitionEndPercent: Float,
    imageVisibility: Float,
    fileId: String
) {
    if(PlayerBridge.initialized) {
        PlayerBridge.getWrapper().setBackgroundImage(backgroundPatternUrl, width, height, scaleFactorX, rotationDegree, rotPointPercentX, rotPointPercentY, imageTransitionStartPercent, imageTransitionEndPercent, imageVisibility, fileId)
    } else {
        Log.e("NativeInterface", "Function: ${Throwable().stackTrace[1].methodName} executed without thread safety")
    }
}
