/*
 * Permission kinds for audio, photo, video and camera.
 */
package com.draranor.mediaPicker.data.enums

enum class PermissionTypes {
    AUDIO_PERMISSION, PHOTO_PERMISSION, VIDEO_PERMISSION, CAMERA_PERMISSION
}
