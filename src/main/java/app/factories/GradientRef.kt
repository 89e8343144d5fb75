package app.factories

import kotlinx.serialization.Serializable

/**
 * A texture image for a text layer: its id in the texture list (-1 when none is chosen) and the
 * file inside its folder.
 */
@Serializable
data class GradientRef(
    val id: Int = -1,
    val folderPath: String = "",
    val fileName: String = ""
)
