/*
 * Export container formats; unlike MediaFileType extensions, these values include the leading dot.
 */
package com.draranor.editor.data.enums

enum class OutputFormat(val value: String) {

    MP4(".mp4"),
    MKV(".mkv"),
}
