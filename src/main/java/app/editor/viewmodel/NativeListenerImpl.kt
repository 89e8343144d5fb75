/*
 * Bridges native player callbacks onto the main thread. Each callback launches a coroutine in a
 * new Main.immediate scope, which forwards the value to a text flow.
 */
package app.editor.viewmodel

import com.draranor.iPlayer.listeners.NativeListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NativeListenerImpl() : NativeListener {
    override fun playStatusChange(status: Int) {
        // Main.immediate starts the launch without a dispatch when the call is already on the main
        // thread.
        CoroutineScope(Dispatchers.Main.immediate).launch {
            PlayStatusEmitLambda(status).invoke(this)
        }
    }

    override fun playingTime(time: Long) {
        CoroutineScope(Dispatchers.Main.immediate).launch {
            PlayingTimeEmitLambda(time).invoke(this)
        }
    }
}
