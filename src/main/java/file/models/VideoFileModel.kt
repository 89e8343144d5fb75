package file.models

import app.timeline.TitledItem
import kotlinx.serialization.Serializable

/**
 * A picked video: its file, the compressed copy made for editing (if any) and its metadata.
 */
@Serializable
data class VideoFileModel(
    val uuid: String = "-1",
    override val title: String? = null,
    var filePath: String? = null,
    val fileUri: String? = null,
    val fileSize: Long = 0,
    var compressedUri: String? = null,
    var metaData: VideoMetaData = VideoMetaData(),
) : TitledItem {
    override val subtitle: String
        get() = uuid
    override val caption: String?
        get() = fileUri
}
