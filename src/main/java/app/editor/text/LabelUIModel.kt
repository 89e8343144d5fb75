package app.editor.text

import app.editor.model.ColorModel
import app.editor.model.GradientModel
import app.factories.GradientRef
import app.serialization.ColorSelectionTypeSerializer
import app.serialization.ConfigSerializer
import app.serialization.FloatSerializer
import app.serialization.ItemSerializer
import app.state.StateHolder
import app.state.createState
import com.draranor.editor.data.enums.ColorSelectionType
import kotlinx.serialization.Serializable

/**
 * A data class representing the UI model for a label.
 *
 * This data class encapsulates various properties related to the UI representation of a label,
 * such as color, opacity, corner radius, width, and height. It also includes an option for color
 * gradients and provides serialization and deserialization capabilities.
 *
 * @property labelColorSelectionType The type of color selection for the label.
 * @property color The color of the label, represented as a `ColorModel`.
 * @property gradientColor The gradient color of the label, represented as a `GradientModel`.
 * @property opacity The opacity of the label.
 * @property cornerRadius The corner radius of the label.
 * @property width The width of the label.
 * @property height The height of the label.
 * @property texture The texture of the label.
 */
@Serializable
data class LabelUIModel(
    @Serializable(with = ColorSelectionTypeSerializer::class)
    var labelColorSelectionType: StateHolder<ColorSelectionType> = createState(ColorSelectionType.None),

    @Serializable(with = ItemSerializer::class)
    var color: StateHolder<ColorModel> = createState(ColorModel()),

    @Serializable(with = ConfigSerializer::class)
    var gradientColor: StateHolder<GradientModel> = createState(GradientModel()),

    @Serializable(with = FloatSerializer::class)
    var opacity: StateHolder<Float> = createState(100.0f),

    @Serializable(with = FloatSerializer::class)
    var cornerRadius: StateHolder<Float> = createState(0f),

    @Serializable(with = FloatSerializer::class)
    var width: StateHolder<Float> = createState(0f),

    @Serializable(with = FloatSerializer::class)
    var height: StateHolder<Float> = createState(0f),

    var texture: GradientRef = GradientRef()
)
