package adjustment

import kotlinx.serialization.Serializable

/**
 * The pattern image of a pattern background: the file name inside its folder, and the folder.
 */
@Serializable
data class BackgroundPatternDraft(
    var folderPath: String = "",
    var filePath: String = "",
    var fileURL: String = ""
)
