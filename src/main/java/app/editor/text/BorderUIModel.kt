/*
 * Holds a text border's style as state holders that kotlinx.serialization writes and reads, each
 * field through its own serializer, while callers read and set values through the holders.
 */
package app.editor.text

import app.editor.model.ColorModel
import app.editor.model.GradientModel
import app.serialization.ItemSerializer as ColorModelSerializer
import app.serialization.ColorSelectionTypeSerializer
import app.serialization.FloatSerializer
import app.serialization.ConfigSerializer as GradientModelSerializer
import app.state.StateHolder
import app.state.StateUtils
import com.draranor.editor.data.enums.ColorSelectionType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.draranor.editor.data.models.text.BorderUIModel")
data class BorderUIModel(
    @Serializable(with = ColorSelectionTypeSerializer::class)
    var borderColorSelectionType: StateHolder<ColorSelectionType> = StateUtils.createState(ColorSelectionType.None),
    @Serializable(with = ColorModelSerializer::class)
    var color: StateHolder<ColorModel> = StateUtils.createState(ColorModel()),
    @Serializable(with = FloatSerializer::class)
    var alpha: StateHolder<Float> = StateUtils.createState(0f),
    @Serializable(with = GradientModelSerializer::class)
    var gradientColor: StateHolder<GradientModel> = StateUtils.createState(
        GradientModel()
    ),
    @Serializable(with = FloatSerializer::class)
    var width: StateHolder<Float> = StateUtils.createState(0f)
) {
    /**
     * Being Transient, brightness is left out of serialized output and comes back as 100 after
     * decoding.
     */
    @kotlinx.serialization.Transient
    val brightness: StateHolder<Float> = StateUtils.createState(100f)

    /** Puts every state back to its default value. */
    fun reset() {
        // Sets values on the existing holders instead of replacing them, so code keeping a
        // reference to a holder sees the reset, and each default matches the constructor's.
        borderColorSelectionType.setValue(ColorSelectionType.None)
        color.setValue(ColorModel())
        alpha.setValue(0f)
        gradientColor.setValue(GradientModel())
        width.setValue(0f)
        brightness.setValue(100f)
    }

}
