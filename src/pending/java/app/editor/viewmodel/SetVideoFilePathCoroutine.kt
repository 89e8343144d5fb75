/*
 * Registers a video with the player bridge and builds its thumbnails, returning the media id that
 * addVideoPath gives back. Each bridge call runs between PlayerBridge.lockPlayer and unlockPlayer.
 * The unlock sits in finally, so an exception still releases the lock before it propagates.
 */
package app.editor.viewmodel

import app.player.jni.PlayerBridge
import app.player.jni.addVideoPath
import app.text.render.generateThumbnail
import app.text.render.generateThumbnailWithConfig
import app.storage.FileManager

internal suspend fun EditorViewModel.setVideoFilePath(
    thumbnailPath: String,
    uuid: String,
    duration: Long,
    videoPath: String
): Int {
        PlayerBridge.lockPlayer()
    val mediaId = try {
        editorNotifier.playerBridge.addVideoPath(thumbnailPath, uuid, duration)
    } finally {
        PlayerBridge.unlockPlayer()
    }

    val fileName = FileManager.getFileNameFromUri(videoPath)
    val fileUri = FileManager.getVideoPath(
        editorInterface.getContext(),
        videoPath,
    )
   // This value is used for both the width and the height of the thumbnail generated below, whose
   // first argument is 0.
   val thumbnailSize = 128

        PlayerBridge.lockPlayer()
    try {
        editorNotifier.playerBridge.generateThumbnailWithConfig(fileName, fileUri)
        editorNotifier.playerBridge.generateThumbnail(
            0,
            fileName,
            Pair(
                thumbnailSize,
                thumbnailSize
            )
        )
    } finally {
        PlayerBridge.unlockPlayer()
    }


    return mediaId
}
