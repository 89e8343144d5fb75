/*
 * Under the player lock, reads the frame rate, duration, rotation and dimensions for a file's uuid
 * from the native wrapper and writes them into that file's metadata object in place. Only the
 * frame rate checks whether the bridge is initialized, storing -1 and logging an error if it is
 * not.
 */
package app.mediapicker

import android.util.Log
import app.player.jni.PlayerBridge
import file.models.VideoFileModel

class PopulateMetaDataAction(
    private val file: VideoFileModel
) {

    suspend fun run() {
        PlayerBridge.lockPlayer()
        try {
            val fileMetaData = file.metaData
            val uuid = file.uuid

            fileMetaData.fps =
                if (PlayerBridge.initialized)
                    PlayerBridge.wrapper.getFileFPS(uuid)
                else {
                    Log.e(
                        "NativeInterface",
                        "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety"
                    )
                    -1f
                }

            fileMetaData.duration = PlayerBridge.wrapper.getFileDuration(uuid)
            // Converting with toInt drops any fractional part of the rotation value.
            fileMetaData.rotation = PlayerBridge.wrapper.getFileRotation(uuid).toInt()
            // Because generics are erased, this cast only checks for a Pair, not for Int elements.
            fileMetaData.dimension = PlayerBridge.wrapper.getFileDimension(uuid) as Pair<Int, Int>
        } finally {
            PlayerBridge.unlockPlayer()
        }
    }
}
