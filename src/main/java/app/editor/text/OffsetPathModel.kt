package app.editor.text

import app.editor.model.ColorModel
import app.editor.model.GradientModel
import app.factories.GradientRef
import com.draranor.editor.data.enums.BlendModes
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An outline drawn around the text at an offset, filled with a colour, gradient, texture or cycle
 * of colours, with its own shadow layers.
 */
@Serializable
@SerialName("com.draranor.editor.data.models.text.OffsetPathModel")
data class OffsetPathModel(
    var width: Float = 0f,
    var color: ColorModel = ColorModel(),
    var gradientColor: GradientModel = GradientModel(),
    var texture: GradientRef = GradientRef(),
    var cycleColor: List<ColorModel> = listOf(),
    var blendMode: BlendModes = BlendModes.NORMAL,
    var opacity: Float = 100f,
    var radius: Float = 0f,
    var offsetX: Float = 0f,
    var offsetY: Float = 0f,
    var horizontalScale: Float = 100f,
    var verticalScale: Float = 100f,
    var shadowList: ArrayList<ShadowModel> = arrayListOf()
) {
    val shadows: ArrayList<ShadowModel> get() = shadowList
}
