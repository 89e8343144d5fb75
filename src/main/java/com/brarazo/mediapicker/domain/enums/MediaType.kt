/*
 * The picker's media kinds; VIDEO limits the system picker to video files.
 */
package com.brarazo.mediapicker.domain.enums

enum class MediaType {
    AUDIO, IMAGE, VIDEO
}
