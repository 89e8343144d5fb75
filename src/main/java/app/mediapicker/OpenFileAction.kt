/*
 * Asks the native player to build metadata for one picked file while holding the player lock,
 * which the finally block releases even if the call throws. The result is the native status code,
 * or -1 when the bridge is not initialized, in which case no native call is made and an error is
 * logged.
 */
package app.mediapicker

import android.util.Log
import app.player.jni.PlayerBridge
import app.timeline.TitledItem
import com.draranor.editor.data.enums.MediaPickerType

class OpenFileAction (
    private val file: TitledItem,
    private val path: String,
    private val viewModel: MediaPickerViewModel
){
    suspend fun run(): Int{
        PlayerBridge.lockPlayer()
        try {
        val uuid = file.subtitle
        // A null caption throws here, inside the try, so the lock is still released.
        val name = file.caption!!
        // Tells the native side whether the picker is in video mode.
        val isVideo = viewModel.config.pickerType == MediaPickerType.VIDEO

        val returnStatus = if (PlayerBridge.initialized) {
            PlayerBridge.wrapper.buildMetadata(
                uuid,
                path,
                name,
                isVideo
            )
        }else {
            Log.e(
                "NativeInterface",
                "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety"
            )
            -1
        }
        return returnStatus
        } finally {
            PlayerBridge.unlockPlayer()
        }
    }
}
