/*
 * A mutable, serializable data class that holds the text color settings as plain values. Every
 * property has a default, so kotlinx.serialization can decode input that omits any of them. Alpha
 * and both scales start at 100, and radius and the offsets start at 0.
 */
package app.editor.text

import app.editor.model.ColorModel
import app.editor.model.GradientModel
import app.factories.GradientRef
import com.draranor.editor.data.enums.BlendModes
import com.draranor.editor.data.enums.ColorSelectionType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit serial name keeps the encoded type identifier independent of the Kotlin package, so
 * moving the class does not change it.
 */
@Serializable
@SerialName("com.draranor.editor.data.models.text.TextColorModel")
data class TextColorModel(
    var textColorSelectionType: ColorSelectionType = ColorSelectionType.ColorAsset,
    var color: ColorModel = ColorModel(),
    var cycleColor: List<ColorModel> = listOf(),
    var gradientColor: GradientModel = GradientModel(),
    var texture: GradientRef = GradientRef(),
    var alpha: Float = 100f,
    var radius: Float = 0f,
    var offsetX: Float = 0f,
    var offsetY: Float = 0f,
    var horizontalScale: Float = 100f,
    var verticalScale: Float = 100f,
    var blendMode: BlendModes = BlendModes.NORMAL
)
