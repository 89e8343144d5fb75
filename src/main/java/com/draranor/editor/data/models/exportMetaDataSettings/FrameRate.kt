/*
 * Export frame-rate choices carrying Commentable's tag and comment; for example, FR24 shows "24"
 * with the hint "Film".
 */
package com.draranor.editor.data.models.exportMetaDataSettings

import app.export2.Commentable

/**
 * Export frame rates; value is frames per second.
 */
enum class FrameRate(
    override val tag: String,
    val value: Int,
    override val comment: String
) : Commentable {
    FR24(tag = "24", value = 24, comment = "Film"),
    FR30(tag = "30", value = 30, comment = "Standard"),
    FR60(tag = "60", value = 60, comment = "Smooth motion")
}
