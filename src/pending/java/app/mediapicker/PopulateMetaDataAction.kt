package app.mediapicker

import android.util.Log
import app.editor.timeline.getFileDimension
import app.editor.timeline.getFileDuration
import app.editor.timeline.getFileRotation
import app.player.jni.PlayerBridge
import file.models.VideoFileModel

class PopulateMetaDataAction(
    private val file: VideoFileModel
) {

    suspend fun run() {
        PlayerBridge.LockPlayerObj()
        try {
            val fileMetaData = file.metaData
            val uuid = file.uuid

            // An fps of -1 means native methods weren't ready; the remaining fields are still
            // queried.
            fileMetaData.fps =
                if (PlayerBridge.isNativeMethodsReady)
                    PlayerBridge.nativeInterface.getFileFPS(uuid)
                else {
                    Log.e(
                        "NativeInterface",
                        "Function: " + Thread.currentThread().stackTrace[1].methodName + " executed without thread safety"
                    )
                    -1f
                }

            fileMetaData.duration = getFileDuration(PlayerBridge, uuid)
            fileMetaData.rotation = getFileRotation(PlayerBridge, uuid).toInt()
            fileMetaData.dimension = getFileDimension(PlayerBridge, uuid)
        } finally {
            PlayerBridge.UnLockPlayerObj()
        }
    }
}
