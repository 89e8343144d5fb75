/*
 * Lists twenty video extensions. Kotlin names can't begin with a digit, so _3GP holds "3gp".
 */
package com.draranor.mediaPicker.data.enums

enum class VideoFormat(val type: String) {
    MP4("mp4"),
    MKV("mkv"),
    _3GP("3gp"),
    _3GPP("3gpp"),
    FLV("flv"),
    AVI("avi"),
    MPG("mpg"),
    M4V("m4v"),
    MPEG("mpeg"),
    WMV("wmv"),
    WEBM("webm"),
    MTS("mts"),
    TS("ts"),
    M2TS("m2ts"),
    F4V("f4v"),
    VOB("vob"),
    DAV("dav"),
    MOD("mod"),
    MXF("mxf"),
    MOV("mov")
}
