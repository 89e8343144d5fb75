package app.editor.text

import app.editor.model.ColorModel
import app.editor.model.GradientModel
import com.draranor.editor.data.enums.BlendModes
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One shadow layer of a text, its label or an offset path: a solid or gradient colour drawn
 * blurred by radius at an offset.
 */
@Serializable
@SerialName("com.draranor.editor.data.models.text.ShadowModel")
data class ShadowModel(
    var color: ColorModel = ColorModel(),
    var gradientColor: GradientModel = GradientModel(),
    var offsetX: Float = 0f,
    var offsetY: Float = 0f,
    var opacity: Float = 100f,
    var radius: Float = 0f,
    var horizontalScale: Float = 100f,
    var verticalScale: Float = 100f,
    var blendMode: BlendModes = BlendModes.NORMAL
) {
    fun copyWith(color: ColorModel = this.color, gradientColor: GradientModel = this.gradientColor): ShadowModel =
        copy(color = color, gradientColor = gradientColor)

    /** Colours are matched by id and gradients by how many colours they hold, like the text layers. */
    fun isSameStyle(other: ShadowModel): Boolean = color.id == other.color.id &&
            gradientColor.colors.size == other.gradientColor.colors.size &&
            offsetX == other.offsetX && offsetY == other.offsetY && opacity == other.opacity &&
            radius == other.radius && horizontalScale == other.horizontalScale &&
            verticalScale == other.verticalScale && blendMode == other.blendMode
}
