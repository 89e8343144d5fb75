/*
 * Media kinds of the picker's data layer: audio, photo or video.
 */
package com.draranor.mediaPicker.data.enums

enum class MediaType {
    AUDIO, PHOTO, VIDEO
}
