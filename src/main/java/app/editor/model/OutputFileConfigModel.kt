/*
 * Mutable, serializable record of an export's name, location strings, format, resolution, frame
 * rate, bitrate, duration, size and nested visual settings.
 */
package app.editor.model

import kotlinx.serialization.Serializable

/**
 * Defaults fill any property missing from decoded input.
 */
@Serializable
data class OutputFileConfigModel(
    var outputFileName: String = "VE",
    var outputFileUri: String = "",
    var outputFileSafPath: String = "",
    var thumbFileName: String = "",
    var fomat: String = "mp4",
    var resolution: Int = 720,
    var videoFrameRate: Int = 30,
    var videoBitrate: Int = 10000000,
    var duration: Long = 0L,
    var size: Long = 0L,
    var renamedName: String = "",
    var dateAdded: Long = 0L,
    var visualConfigModel: VisualConfigModel = VisualConfigModel()
)
