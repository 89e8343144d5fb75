/*
 * Serializable audio file record that shows its uuid as subtitle and its URI string as caption
 * through TitledItem, with defaults for every field.
 */
package file.models

import app.timeline.TitledItem
import kotlinx.serialization.Serializable

/**
 * 音频文件
 */
@Serializable
data class AudioFileModel(
    val uuid: String = "-1",
    override val title: String? = null,
    val fileSize: Long = 0,
    val filePath: String? = null,
    val fileUri: String? = null,
    val duration: Long = 0,
) : TitledItem {
    override val subtitle: String
        get() = uuid
    override val caption: String?
        get() = fileUri
}
