/*
 * Forwards SurfaceView lifecycle events to the native player. On creation it launches a coroutine
 * on the Default dispatcher that, under the bridge lock, hands the surface to the native wrapper
 * if the bridge is initialized. On destruction it cancels that coroutine and emits a
 * surfaceDestroyed event, and size changes pin the holder's buffer to the reported dimensions.
 */
package iplayer

import android.util.Log
import android.view.SurfaceHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.player.jni.PlayerBridge

class SurfaceCallback(val player: IPlayer) : SurfaceHolder.Callback{
    private var surfaceJob: Job? = null
    override fun surfaceChanged(holderRef: SurfaceHolder, format: Int, width: Int, height: Int) {
        Log.d("IPlayer", "setSurfaceCallback: surfaceChanged " + holderRef.surface + " Format " + format + " Width " + width + " Height " + height);
        holderRef.setFixedSize(width, height)
    }

    override fun surfaceCreated(holderRef: SurfaceHolder) {
        surfaceJob = CoroutineScope(Dispatchers.Default).launch {
            PlayerBridge.lockPlayer()
            try {
                val mSurfaceRef = holderRef.surface
                if (PlayerBridge.initialized) {
                    // The isActive check skips handing over the surface when surfaceDestroyed has
                    // already cancelled this job.
                    if (mSurfaceRef != null && isActive) {
                        PlayerBridge.getWrapper().setSurface(mSurfaceRef)
                    }

                } else {
                    Log.e("NativeInterface", "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety")
                }
            } finally {
                PlayerBridge.unlockPlayer()
            }
        }
    }

    override fun surfaceDestroyed(holderRef: SurfaceHolder) {
        Log.d("IPlayer", "setSurfaceCallback: surfaceDestroyed " + holderRef.surface);
        surfaceJob?.cancel()
        surfaceJob = null
        events.MainComponentEvents.surfaceDestroyed.tryEmit(Unit)
    }
}
