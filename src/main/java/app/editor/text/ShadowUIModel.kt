/*
 * Keeps the text editor's shadow settings as observable state holders created by
 * StateUtils.createState. Each field is written through its own serializer, chosen by its value
 * type. reset restores the defaults by writing into the holders rather than replacing them, so
 * anything already observing a holder keeps the same reference and sees the new value.
 */
package app.editor.text

import app.editor.model.ColorModel
import app.editor.model.GradientModel
import app.serialization.ColorSelectionTypeSerializer
import app.serialization.ConfigSerializer
import app.serialization.FloatSerializer
import app.serialization.ItemSerializer
import app.state.StateHolder
import app.state.StateUtils
import com.draranor.editor.data.enums.ColorSelectionType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The shadow controls of the text editor, each value in its own state holder.
 */
@Serializable
@SerialName("com.draranor.editor.data.models.text.ShadowUIModel")
data class ShadowUIModel(
    @Serializable(with = ColorSelectionTypeSerializer::class)
    var shadowColorSelectionType: StateHolder<ColorSelectionType> = StateUtils.createState(ColorSelectionType.None),
    @Serializable(with = ItemSerializer::class)
    var shadowColor: StateHolder<ColorModel> = StateUtils.createState(ColorModel()),
    @Serializable(with = ConfigSerializer::class)
    var shadowGradient: StateHolder<GradientModel> = StateUtils.createState(GradientModel()),
    @Serializable(with = FloatSerializer::class)
    var shadowAlpha: StateHolder<Float> = StateUtils.createState(100f),
    @Serializable(with = FloatSerializer::class)
    var shadowRadius: StateHolder<Float> = StateUtils.createState(0f),
    @Serializable(with = FloatSerializer::class)
    var shadowOffsetX: StateHolder<Float> = StateUtils.createState(0f),
    @Serializable(with = FloatSerializer::class)
    var shadowOffsetY: StateHolder<Float> = StateUtils.createState(0f)
) {
    /**
     * This returns the shadowGradient holder itself, so a write through gradientColor changes
     * shadowGradient.
     */
    val gradientColor: StateHolder<GradientModel> get() = shadowGradient

    /** Puts every state back to its constructor default, on the existing holders. */
    fun reset() {
        // These values must match the constructor defaults. Otherwise a reset model and a newly
        // built one would start from different shadow settings.
        shadowColorSelectionType.value = ColorSelectionType.None
        shadowColor.value = ColorModel()
        // Each reset assigns a new GradientModel rather than sharing one instance between models.
        shadowGradient.value = GradientModel()
        // 100 matches the default opacity of ShadowModel, so a reset shadow is fully opaque and
        // unblurred at zero offset.
        shadowAlpha.value = 100f
        shadowRadius.value = 0f
        shadowOffsetX.value = 0f
        shadowOffsetY.value = 0f
    }
}
