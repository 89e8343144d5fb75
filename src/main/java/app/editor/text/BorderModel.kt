/*
 * Holds the styling of a text border (color choice, gradient, cycle colors, texture, width,
 * radius, offsets, scales and blend mode) and serializes it with a hand-written
 * kotlinx.serialization serializer. The serializer writes only fields that differ from their
 * defaults, unless the format asks for defaults. The deserializer starts from the same defaults,
 * so an omitted field reads back as its default. Constructor defaults, the encode checks and the
 * decode starting values must stay identical; changing one alone makes a round trip alter values.
 */
package app.editor.text

import app.editor.model.ColorModel
import app.editor.model.GradientModel
import app.factories.GradientRef
import com.draranor.editor.data.enums.BlendModes
import com.draranor.editor.data.enums.ColorSelectionType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * All properties are mutable, so instances can be changed in place. The copy() below calls copy on
 * each nested model and builds new lists rather than handing the source's references to the
 * result.
 */
@Serializable(with = BorderModel.Companion.BorderModelSerializer::class)
data class BorderModel(
     var borderColorSelectionType: ColorSelectionType  = ColorSelectionType.None,
     var color: ColorModel = ColorModel(),
    var alpha: Float = 0f,
    var gradientColor: GradientModel = GradientModel(),
     var width: Float = 0f,var cycleColor: List<ColorModel>  = listOf(),
    var texture: GradientRef = GradientRef(),
    var radius: Float = 0f,
    var offsetX: Float = 0f,
    var offsetY: Float = 0f,
    var horizontalScale: Float = 100f,
    var verticalScale: Float = 100f,
    var blendMode: BlendModes = BlendModes.NORMAL,
) {
    /**
     * Calls the generated data-class copy with fresh nested values: color and texture through
     * their own copy, cycle colors element by element, and the gradient with a new list holding
     * the same color objects. Adding to or removing from the result's lists therefore does not
     * touch this instance's lists. The blendMode argument only passes the enum through.
     */
    fun copy(): BorderModel = copy(
        color = color.copy(),
        gradientColor = gradientColor.copy(colors = gradientColor.colors.map { it }),
        cycleColor = cycleColor.map { it.copy() },
        texture = texture.copy(),
        blendMode = blendMode,
    )

    /**
     * Compares color and texture by id, gradient and cycle colors by count,
     * and the remaining fields by value; the color selection type is not compared.
     */
    fun isSameStyle(other: BorderModel): Boolean = color.id == other.color.id &&
            alpha == other.alpha &&
            gradientColor.colors.size == other.gradientColor.colors.size &&
            width == other.width &&
            cycleColor.size == other.cycleColor.size &&
            texture.id == other.texture.id &&
            radius == other.radius &&
            offsetX == other.offsetX &&
            offsetY == other.offsetY &&
            horizontalScale == other.horizontalScale &&
            verticalScale == other.verticalScale &&
            blendMode == other.blendMode

    companion object {

        object BorderModelSerializer : KSerializer<BorderModel> {
            // Describe 'BorderModel' with all of its fields as optional elements.
            override val descriptor = buildClassSerialDescriptor("com.draranor.editor.data.models.text.BorderModel"){
                // The order of these elements fixes indices 0 to 12, which serialize and
                // deserialize use as literals. Inserting or reordering an element must be repeated
                // in all three places, or fields decode into the wrong variables.
                element<ColorSelectionType>("borderColorSelectionType", isOptional = true)
                element<ColorModel>("color", isOptional = true)
                element<Float>("alpha", isOptional = true)
                element<GradientModel>("gradientColor", isOptional = true)
                element<Float>("width", isOptional= true)
                element<List<ColorModel>>("cycleColor", isOptional= true)
                element<GradientRef>("texture", isOptional= true)
                element<Float>("radius", isOptional= true)
                element<Float>("offsetX", isOptional = true)
                element<Float>("offsetY", isOptional= true)
                element<Float>("horizontalScale", isOptional = true)
                element<Float>("verticalScale", isOptional = true)
                element<BlendModes>("blendMode", isOptional = true)
            }
            /**
             * An element is written when the format's shouldEncodeElementDefault returns true for
             * it, or when the value differs from the constructor default. For example, with
             * defaults off, alpha 0f emits no alpha element, while alpha 0.5f is written at index
             * 2.
             */
            override fun serialize(encoder: Encoder, value: BorderModel){
                encoder.encodeStructure(descriptor){
                    if (shouldEncodeElementDefault(descriptor, 0) || value.borderColorSelectionType != ColorSelectionType.None)
                        encodeSerializableElement(descriptor, 0, kotlinx.serialization.serializer(), value.borderColorSelectionType)
                    // Default detection relies on ColorModel's equals against a newly built
                    // ColorModel(); GradientModel and GradientRef below are checked the same way.
                    if(shouldEncodeElementDefault(descriptor, 1) || value.color != ColorModel()) //index - 1
                        encodeSerializableElement(descriptor, 1, kotlinx.serialization.serializer(), value.color)
                    if(shouldEncodeElementDefault(descriptor, 2) || value.alpha != 0f) //index - 2
                        encodeFloatElement(descriptor, 2, value.alpha)
                    if(shouldEncodeElementDefault(descriptor, 3) || value.gradientColor != GradientModel()) //index - 3
                        encodeSerializableElement(descriptor, 3, kotlinx.serialization.serializer(), value.gradientColor)
                    if(shouldEncodeElementDefault(descriptor, 4) || value.width != 0f) //index - 4
                        encodeFloatElement(descriptor, 4, value.width)
                    // List equality compares contents, so any empty cycle color list is skipped,
                    // whichever instance it is.
                    if (shouldEncodeElementDefault(descriptor, 5) || value.cycleColor != emptyList<ColorModel>())
                        encodeSerializableElement(descriptor, 5, kotlinx.serialization.serializer(), value.cycleColor)
                    if(shouldEncodeElementDefault(descriptor, 6) || value.texture != GradientRef()) //index - 6
                        encodeSerializableElement(descriptor, 6, kotlinx.serialization.serializer(), value.texture)
                    if(shouldEncodeElementDefault(descriptor, 7) || value.radius != 0f) //index - 7
                        encodeFloatElement(descriptor, 7, value.radius)
                    if(shouldEncodeElementDefault(descriptor, 8) || value.offsetX != 0f) //index - 8
                        encodeFloatElement(descriptor, 8, value.offsetX)
                    if(shouldEncodeElementDefault(descriptor, 9) || value.offsetY != 0f) //index - 9
                        encodeFloatElement(descriptor, 9, value.offsetY)
                    // Scales default to 100f, not 0f, so a scale of 0f is written out while 100f
                    // is omitted.
                    if (shouldEncodeElementDefault(descriptor, 10) || value.horizontalScale != 100f)
                        encodeFloatElement(descriptor, 10, value.horizontalScale)
                    if (shouldEncodeElementDefault(descriptor, 11) || value.verticalScale != 100f)
                        encodeFloatElement(descriptor, 11, value.verticalScale)
                    if (shouldEncodeElementDefault(descriptor, 12) || value.blendMode != BlendModes.NORMAL)
                        encodeSerializableElement(descriptor, 12, kotlinx.serialization.serializer(), value.blendMode) //index - 12
                }
            }

            /**
             * Reads elements in whatever order the decoder yields them. Elements that never appear
             * keep the defaults set below, which matches what serialize leaves out.
             */
            override fun deserialize(decoder: Decoder): BorderModel{
                // initializing all field to default value
                var borderColorSelectionType: ColorSelectionType = ColorSelectionType.None
                var color: ColorModel = ColorModel()
                var alpha: Float = 0f
                var gradientColor: GradientModel = GradientModel()
                var width : Float = 0f
                var cycleColor: List<ColorModel> = listOf()
                var texture : GradientRef = GradientRef()
                var radius: Float = 0f
                var offsetX: Float = 0f
                var offsetY: Float = 0f
                var horizontalScale: Float = 100f
                var verticalScale: Float = 100f
                var blendMode: BlendModes = BlendModes.NORMAL
                // decodeElementIndex gives the index of the next element present, or DECODE_DONE
                // at the end of the structure, which breaks the loop.
                decoder.decodeStructure(descriptor){
                    while (true){
                        // Any index other than DECODE_DONE and 0 to 12 throws
                        // SerializationException, so this when and the descriptor must list the
                        // same elements.
                        when (val index = decodeElementIndex(descriptor)) {
                            CompositeDecoder.DECODE_DONE -> break
                            0 -> borderColorSelectionType = decodeSerializableElement(
                                descriptor,
                                index,
                                kotlinx.serialization.serializer(),
                                borderColorSelectionType
                            )
                            1 -> color = decodeSerializableElement(
                                descriptor,
                                index,
                                kotlinx.serialization.serializer(),
                                color
                            )
                            2 -> alpha = decodeFloatElement(descriptor,index)
                            3 -> gradientColor = decodeSerializableElement(
                                descriptor,
                                index,
                                kotlinx.serialization.serializer(),
                                gradientColor
                            )
                            4 -> width = decodeFloatElement(descriptor,index)
                            5 -> cycleColor = decodeSerializableElement(
                                descriptor,
                                index,
                                kotlinx.serialization.serializer(),
                                cycleColor
                            )
                            6 -> texture = decodeSerializableElement(
                                descriptor,
                                index,
                                kotlinx.serialization.serializer(),
                                texture
                            )
                            // These literal indices equal the matched index, so each read is the
                            // same as passing index.
                            7 -> radius = decodeFloatElement(descriptor, 7)
                            8 -> offsetX = decodeFloatElement(descriptor, 8)
                            9 -> offsetY = decodeFloatElement(descriptor, 9)
                            10 -> horizontalScale = decodeFloatElement(descriptor, 10)
                            11 -> verticalScale = decodeFloatElement(descriptor, 11)
                            12 -> blendMode = decodeSerializableElement(
                                descriptor,
                                12,
                                kotlinx.serialization.serializer(),
                                blendMode
                            )

                            else -> throw SerializationException("Unknown index $index")
                        }
                    }
                }
                // Every argument is named and supplied, so nothing here falls back on constructor
                // defaults; each value comes from the stream or from the locals initialised above.
                return BorderModel(
                    borderColorSelectionType = borderColorSelectionType,
                    color = color,
                    alpha = alpha,
                    gradientColor = gradientColor,
                    width = width,
                    cycleColor = cycleColor,
                    texture = texture,
                    radius = radius,
                    offsetX = offsetX,
                    offsetY = offsetY,
                    horizontalScale = horizontalScale,
                    verticalScale = verticalScale,
                    blendMode = blendMode,
                )
            }
        }

    }
}
