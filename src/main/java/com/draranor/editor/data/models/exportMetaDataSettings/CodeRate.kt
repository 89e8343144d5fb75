/*
 * Defines three bitrate presets, each giving Commentable a tag and comment and pairing them with a
 * float multiplier, from 1 for LOW to 2 for HIGH.
 */
package com.draranor.editor.data.models.exportMetaDataSettings

import app.export2.Commentable

enum class CodeRate(
    override val tag: String,
    val value: Float,
    override val comment: String
) : Commentable {
    LOW(tag = "Low", value = 1f, comment = "Save space"),
    RECOMMENDED(tag = "Recommended", value = 1.5f, comment = "Recommended for this video"),
    HIGH(tag = "High", value = 2f, comment = "Better image quality");

    companion object
}
