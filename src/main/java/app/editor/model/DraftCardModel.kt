/*
 * Describes a saved editing draft as a serializable record of a project's id, display strings,
 * thumbnail location and its video files.
 */
package app.editor.model

import file.models.VideoFileModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because of SerialName, the encoded name does not change if the class is renamed or moved. Each
 * field has a default, so any missing key decodes to it.
 */
@Serializable
@SerialName("com.draranor.editor.data.models.DraftCardModel")
data class DraftCardModel(
    // Version of this model's format
    var version: Float = 1f,

    var projectId: String = "",

    var projectTitle: String = "",

    var projectSize: String = "",

    var projectDuration: String = "",

    var date: String = "",

    var time: String = "",

    var thumbUri: String = "",

    var videoFileModelList: ArrayList<VideoFileModel> = arrayListOf()
)
