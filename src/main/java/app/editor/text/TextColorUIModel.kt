/*
 * Holds the UI's text color settings, each wrapped in a StateHolder made by StateUtils.createState
 * and read or changed through its value. Each holder is encoded with the serializer named in its
 * annotation. resetDefaults sets an existing instance back to the constructor defaults.
 */
package app.editor.text

import app.editor.model.ColorModel
import app.editor.model.GradientModel
import app.serialization.ColorSelectionTypeSerializer
import app.serialization.ItemSerializer as ColorStateSerializer
import app.serialization.FloatSerializer
import app.serialization.ConfigSerializer as GradientStateSerializer
import app.state.StateHolder
import app.state.StateUtils
import com.draranor.editor.data.enums.ColorSelectionType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * As in TextColorModel, the serial name is fixed apart from the Kotlin package.
 */
@Serializable
@SerialName("com.draranor.editor.data.models.text.TextColorUIModel")
data class TextColorUIModel(
    @Serializable(with = ColorSelectionTypeSerializer::class)
    var textColorSelectionType: StateHolder<ColorSelectionType> = StateUtils.createState(ColorSelectionType.ColorAsset),
    @Serializable(with = ColorStateSerializer::class)
    var color: StateHolder<ColorModel> = StateUtils.createState(ColorModel(4294967295L)),
    @Serializable(with = GradientStateSerializer::class)
    var gradientColor: StateHolder<GradientModel> = StateUtils.createState(GradientModel()),
    @Serializable(with = FloatSerializer::class)
    var alpha: StateHolder<Float> = StateUtils.createState(100f),
) {
    /**
     * Writes into the existing holders instead of replacing them, so any code that holds a
     * reference to a holder keeps the same object.
     */
    fun resetDefaults() {
        textColorSelectionType.value= ColorSelectionType.ColorAsset
        // This value must match the color default in the constructor, so that a reset equals a new
        // instance.
        color.value = ColorModel(4294967295L)
        gradientColor.value = GradientModel()
        alpha.value = 100f
    }
}
