/*
 * Lists 27 image-related extensions as lowercase strings without dots. Variant spellings such as
 * jpeg/jpg and tiff/tif each have their own entry.
 */
package com.draranor.mediaPicker.data.enums

enum class PhotoFormat(val type: String) {
    JPEG("jpeg"),
    JPG("jpg"),
    PNG("png"),
    GIF("gif"),
    BMP("bmp"),
    TIFF("tiff"),
    TIF("tif"),
    HEIF("heif"),
    HEIC("heic"),
    RAW("raw"),
    CR2("cr2"),
    NEF("nef"),
    ARW("arw"),
    ORF("orf"),
    PSD("psd"),
    WEBP("webp"),
    EXR("exr"),
    JFIF("jfif"),
    PNM("pnm"),
    HDR("hdr"),
    SVG("svg"),
    EPS("eps"),
    PDF("pdf"),
    AI("ai"),
    AVIF("avif"),
    STL("stl"),
    FBX("fbx")
}
