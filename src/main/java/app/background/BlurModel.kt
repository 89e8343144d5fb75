/*
 * Holds blur settings as a mutable serializable record whose fields default to zero and no blur.
 */
package app.background

import com.draranor.editor.data.enums.BlurType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.draranor.editor.data.models.background.BlurModel")
data class BlurModel(
    var type: BlurType = BlurType.NoBlur,
    var density: Float = 0f,
    var direction: Float = 0f,
    var redChannelDensity: Float = 0f,
    var greenChannelDensity: Float = 0f,
    var blueChannelDensity: Float = 0f,
    var horizontalFocalPoint: Float = 0f,
    var verticalFocalPoint: Float = 0f,
    var threshold: Float = 0f,
)
