/*
 * Process-wide singleton that owns the native player wrappers. The mutex is initialised once, on
 * first access. lockPlayer and unlockPlayer bracket native calls, and the initialized flag tells
 * the guarded helpers whether the lock is currently held.
 */
package app.player.jni

import com.draranor.iPlayer.jni.JniWrapper
import com.draranor.iPlayer.jni.export.JniExportWrapper

object PlayerBridge {

    @JvmField val wrapper: JniWrapper = JniWrapper()
    @JvmField val exportWrapper: JniExportWrapper = JniExportWrapper()
    var errorTrackerPath = "/data/data/com.example.sampleapp/files/error_tracker"
    // true while the native player mutex is held
    var initialized = false
    init {
        wrapper.initMutex()
    }
    fun getWrapper(): JniWrapper {
        return wrapper
    }

    fun getExportWrapper(): JniExportWrapper {
        return exportWrapper
    }

    fun lockPlayer() {
        wrapper.lock()
        initialized = true
    }

    fun unlockPlayer() {
        // The flag is cleared before unlocking, so it never reads true after the lock has been
        // released.
        initialized = false
        wrapper.unlock()
    }

}
