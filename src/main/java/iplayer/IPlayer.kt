/*
 * Wraps a native player reached through PlayerBridge and shows it in Compose by hosting its
 * WrapperLayout in an AndroidView that fills the available width and height. Each direct bridge
 * call in this class is bracketed by lockPlayer and unlockPlayer in try/finally, so the lock is
 * released even when the native call throws. Setup and teardown are delegated to PlayerCreateTask
 * and DestroyPlayerTask, and initialize runs creation on the IO dispatcher. The listener is
 * attached on the main thread only once the bridge reports itself initialized, so calling
 * setNativeListener before creation just logs an error.
 */
package iplayer

import android.content.Context
import android.util.Log
import android.view.SurfaceView
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.player.jni.PlayerBridge
import app.player.jni.addVideoPath
import app.player.jni.preparePlayer
import app.player.jni.seek
import app.player.jni.setProjectDuration
import nativeview.WrapperLayout
import com.draranor.iPlayer.listeners.NativeListener

class IPlayer(context: Context){
    val nativePlayerView = WrapperLayout(context)
    val surfaceView: SurfaceView= SurfaceView(context)
    var surfaceCallback : SurfaceCallback? = null
    private var frameWidth = 0
    private var frameHeight = 0
    val tag = this::class.java.simpleName.toString()
    /**
     * threadGuard is the bridge object itself, and the player operations below are imported
     * extension functions invoked on it.
     */
    val threadGuard = PlayerBridge

    /**
     * Runs the player's native work on the IO dispatcher.
     */
    suspend fun runOnNativeThread() {
        withContext(Dispatchers.IO) {
            PlayerCreateTask(this@IPlayer).run()
        }
    }

    @Composable
    fun SurfaceContent(view: WrapperLayout) {
        // The factory returns the existing layout rather than building a new view, so every
        // composition of this content shows that same instance.
        AndroidView(
            factory = { view }, modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
        )
    }

    @Composable
    fun Content() {
        SurfaceContent(nativePlayerView)
    }

    suspend fun setNativeListener(nativeListener: NativeListener) {
        PlayerBridge.lockPlayer()
        try {
            // The lock is taken before switching to Main and stays held across the dispatcher
            // switch until the finally block runs.
            withContext(Dispatchers.Main) {
                if (PlayerBridge.initialized) {
                    PlayerBridge.getWrapper().setListener(nativeListener)
                } else {
                    Log.e("NativeInterface", "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety")
                }
            }
        } finally {
            PlayerBridge.unlockPlayer()
        }
    }

    // The player's lifecycle as its callers name it, each run through its task under the lock.
    suspend fun createPlayer() = PlayerCreateTask(this).run()

    suspend fun initialize() = runOnNativeThread()

    suspend fun release() = DestroyPlayerTask(this).run()

    fun loadFile(filePath: String, fileId: String, startOffset: Long, fileUri: String) {
        PlayerBridge.lockPlayer()
        try {
            threadGuard.addVideoPath(filePath, fileId, startOffset)
        } finally {
            PlayerBridge.unlockPlayer()
        }
    }

    fun preparePlayer() {
        PlayerBridge.lockPlayer()
        try {
            threadGuard.preparePlayer()
        } finally {
            PlayerBridge.unlockPlayer()
        }
    }

    fun seekTo(timeMs: Long, blocking: Boolean) {
        PlayerBridge.lockPlayer()
        try {
            // The bridge's seek takes the blocking flag first and the time second, the reverse of
            // this method's parameter order.
            threadGuard.seek(blocking, timeMs)
        } finally {
            PlayerBridge.unlockPlayer()
        }
    }

    suspend fun setProjectDuration(projectDuration: Long){
        PlayerBridge.lockPlayer()
        try {
            threadGuard.setProjectDuration(projectDuration);
        } finally {
            PlayerBridge.unlockPlayer()
        }
    }
}
