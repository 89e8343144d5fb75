/*
 * Lists eleven audio file extensions as lowercase strings without dots.
 */
package com.draranor.mediaPicker.data.enums

enum class AudioFormat(val type: String) {
    FLAC("flac"),
    OGG("ogg"),
    AAC("aac"),
    MP3("mp3"),
    MP2("mp2"),
    WMA("wma"),
    AMR("amr"),
    WAV("wav"),
    M4A("m4a"),
    OPUS("opus"),
    AC3("ac3"),
}
