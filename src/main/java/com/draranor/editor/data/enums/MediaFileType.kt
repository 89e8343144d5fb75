/*
 * Lists supported image file extensions, lowercase and without a dot.
 */
package com.draranor.editor.data.enums

enum class MediaFileType(val extension: String) {
    JPG("jpg"),
    JPEG("jpeg"),
    WEBP("webp"),
    PNG("png"),
    GIF("gif")
}
