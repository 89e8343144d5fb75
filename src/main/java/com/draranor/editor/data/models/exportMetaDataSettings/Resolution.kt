package com.draranor.editor.data.models.exportMetaDataSettings

import app.export2.Commentable

/**
 * Export resolutions; value is the long side in pixels.
 */
enum class Resolution(
    override val tag: String,
    val value: Int,
    override val comment: String
) : Commentable {
    P480(tag = "480p", value = 480, comment = "Smaller file"),
    P720(tag = "720p", value = 720, comment = "Good for sharing"),
    P1080(tag = "1080p", value = 1080, comment = "Full HD")
}
