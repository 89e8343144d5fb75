/*
 * Serializable image file record that shows its uuid as subtitle and its URI string as caption;
 * unlike its other fields, filePath is mutable.
 */
package file.models

import app.timeline.TitledItem
import kotlinx.serialization.Serializable

/**
 * 图片文件
 */
@Serializable
data class ImageFileModel(
    val uuid: String = "-1",
    override val title: String? = null,
    var filePath: String? = null,
    val fileUri: String? = null,
    val fileSize: Long = 0,
) : TitledItem {
    override val subtitle: String
        get() = uuid
    override val caption: String?
        get() = fileUri
}
