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
import nativebridge.setProjectDuration
import nativeview.WrapperLayout
import com.draranor.iPlayer.listeners.NativeListener

class IPlayer(context: Context){
    private val nativePlayerView = WrapperLayout(context)
    private val surfaceView: SurfaceView= SurfaceView(context)
    private var surfaceCallback : SurfaceCallback? = null
    private var frameWidth = 0
    private var frameHeight = 0
    private val tag = this::class.java.simpleName.toString()
    private val threadGuard = PlayerBridge.getInstance()

    /**
     * Runs the player's native work on the IO dispatcher.
     */
    suspend fun runOnNativeThread() {
        withContext(Dispatchers.IO) {
            // initPlayer gets this instance and runs on the IO dispatcher, so the caller's thread
            // does not wait on it.
            NativeInterface.initPlayer(this@IPlayer)
        }
    }

    @Composable
    fun SurfaceContent(view: WrapperLayout) {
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

    suspend fun setListener(nativeListener: NativeListener) {
        // The lock is taken before switching to Main and released in finally, so it is held across
        // the dispatcher hop and freed even on exception or cancellation.
        PlayerBridge.lockPlayer()
        try {
            withContext(Dispatchers.Main) {
                // If the bridge is not initialized, the listener is dropped and only an error is
                // logged; the caller gets no exception.
                if (PlayerBridge.initialized) {
                    PlayerBridge.getWrapperInstance().setListener(nativeListener)
                } else {
                    Log.e("NativeInterface", "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety")
                }
            }
        } finally {
            PlayerBridge.unlockPlayer()
        }
    }

    suspend fun setProjectDuration(projectDuration: Long){
        // Uses the same lock pairing as setListener, but stays on the caller's dispatcher and has
        // no initialized check.
        PlayerBridge.lockPlayer()
        try {
            threadGuard.setProjectDuration(projectDuration);
        } finally {
            PlayerBridge.unlockPlayer()
        }
    }
}
