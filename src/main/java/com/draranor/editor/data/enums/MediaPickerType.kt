/*
 * Media kinds the editor's picker can offer, alone or combined.
 */
package com.draranor.editor.data.enums

enum class MediaPickerType {
    AUDIO, IMAGE, VIDEO, IMAGE_VIDEO, AUDIO_VIDEO, MEDIA
}
