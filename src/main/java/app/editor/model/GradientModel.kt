/*
 * Describes a gradient preset as a serializable record: its colours as Long values, its angle, and
 * folder, file and optional URL strings.
 */
package app.editor.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.draranor.editor.data.models.GradientModel")
data class GradientModel(
    val id: Int = -1,
    val colors: List<Long> = arrayListOf(0L, 0L),
    val angle: Float = 0f,
    val folderPath: String = "GRADIENT_FILES",
    var filePath: String = "Gradient_0.png",
    var fileURL: String? = null
) {
    /**
     * Both secondary constructors take angle first and leave the file fields at their defaults.
     * The second one also takes size but does not store it.
     */
    constructor(angle: Float, id: Int, gradientColors: List<Long>) : this(id = id, colors = gradientColors, angle = angle)
    /** A preset as the colour panel lists it: angle, id, swatch size, colours. */
    constructor(angle: Float, id: Int, size: Int, colors: List<Long>) : this(id, colors, angle)
}
