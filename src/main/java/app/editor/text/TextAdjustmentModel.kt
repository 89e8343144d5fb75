/*
 * Holds eleven text styling settings, each wrapped in its own state holder, and converts them to
 * and from a serial format through a hand-written serializer in the companion object. The public
 * constructor fills every holder, using a default wherever the caller passes none. The serializer
 * instead builds a blank instance through the private constructor and assigns each field itself.
 * Encoding writes elements by index 0 to 10 in the descriptor's order. Decoding accepts them in
 * any order, records which indices arrived in a bitmask, then fills the rest with the same
 * defaults the public constructor uses.
 */
package app.editor.text

import app.serialization.BooleanSerializer as BooleanStateSerializer
import app.serialization.FloatSerializer as FloatStateSerializer
import app.serialization.TextAlignmentTypeSerializer
import app.serialization.TextCaseTypeSerializer
import app.state.MutableState as MutableStateHolder
import app.state.StateHolder
import app.state.StateUtils.createState
import com.draranor.editor.data.enums.text.TextAlignmentType
import com.draranor.editor.data.enums.text.TextCaseType
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.KSerializer

/**
 * The with argument sends every kotlinx serialization of this type through the companion
 * Serializer instead of a plugin-generated one. Any new field must therefore be added by hand to
 * the descriptor, childSerializers, deserialize and serialize.
 */
@Serializable(with = TextAdjustmentModel.Serializer::class)
class TextAdjustmentModel private constructor(@Suppress("UNUSED_PARAMETER") unset: Unit) {

    /**
     * Every field is lateinit so the private constructor can leave them unset. Reading one before
     * it is assigned throws UninitializedPropertyAccessException. Only the public constructor and
     * deserialize assign them.
     */
    lateinit var isBoldEnabled: StateHolder<Boolean>

    lateinit var isBold: StateHolder<Boolean>

    lateinit var isItalicEnabled: StateHolder<Boolean>

    lateinit var isItalic: StateHolder<Boolean>

    lateinit var isUnderlineEnabled: StateHolder<Boolean>

    lateinit var isUnderline: StateHolder<Boolean>

    lateinit var curve: StateHolder<Float>

    lateinit var characterSpacer: StateHolder<Float>

    lateinit var lineSpacer: StateHolder<Float>

    lateinit var textAlignment: StateHolder<TextAlignmentType>

    lateinit var textWithCase: StateHolder<TextCaseType>

    /**
     * Each parameter default calls createState afresh. isUnderlineEnabled is the one boolean whose
     * default is true. The holder passed in is stored as a reference, not copied, so a caller that
     * keeps it shares it with this model.
     */
    constructor(
        isBoldEnabledH: MutableStateHolder<Boolean> = createState(false),
        isBoldH: MutableStateHolder<Boolean> = createState(false),
        isItalicEnabledH: MutableStateHolder<Boolean> = createState(false),
        isItalicH: MutableStateHolder<Boolean> = createState(false),
        isUnderlineEnabledH: MutableStateHolder<Boolean> = createState(true),
        isUnderlineH: MutableStateHolder<Boolean> = createState(false),
        curveH: MutableStateHolder<Float> = createState(0.0f),
        characterSpacerH: MutableStateHolder<Float> = createState(0.0f),
        lineSpacerH: MutableStateHolder<Float> = createState(0.0f),
        textAlignmentH: MutableStateHolder<TextAlignmentType> = createState(TextAlignmentType.LEFT),
        textWithCaseH: MutableStateHolder<TextCaseType> = createState(TextCaseType.NORMAL)
    ) : this(Unit) {
        // Delegating to this(Unit) runs the private constructor first, which assigns nothing.
        // These eleven assignments are what make the instance usable.
        isBoldEnabled = isBoldEnabledH
        isBold = isBoldH
        isItalicEnabled = isItalicEnabledH
        isItalic = isItalicH
        isUnderlineEnabled = isUnderlineEnabledH
        isUnderline = isUnderlineH
        curve = curveH
        characterSpacer = characterSpacerH
        lineSpacer = lineSpacerH
        textAlignment = textAlignmentH
        textWithCase = textWithCaseH
    }

    /**
     * Two models are equal when every pair of holders is equal under the holders' own equals.
     * Pairs are checked in declaration order, returning on the first mismatch. The same instance
     * gives true, and null or any other type gives false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextAdjustmentModel) return false

        if (isBoldEnabled != other.isBoldEnabled) return false
        if (isBold != other.isBold) return false
        if (isItalicEnabled != other.isItalicEnabled) return false
        if (isItalic != other.isItalic) return false
        if (isUnderlineEnabled != other.isUnderlineEnabled) return false
        if (isUnderline != other.isUnderline) return false
        if (curve != other.curve) return false
        if (characterSpacer != other.characterSpacer) return false
        if (lineSpacer != other.lineSpacer) return false
        if (textAlignment != other.textAlignment) return false
        if (textWithCase != other.textWithCase) return false

        return true
    }

    /**
     * Folds the eleven holder hashes with the multiply-by-31 scheme, in the same field order as
     * equals. Models equal under equals get equal hashes as long as the holders keep that contract
     * themselves. Because the fields are var, reassigning a holder changes the hash of a model
     * already stored in a hash-based collection.
     */
    override fun hashCode(): Int {
        var result = isBoldEnabled.hashCode()
        result = 31 * result + isBold.hashCode()
        result = 31 * result + isItalicEnabled.hashCode()
        result = 31 * result + isItalic.hashCode()
        result = 31 * result + isUnderlineEnabled.hashCode()
        result = 31 * result + isUnderline.hashCode()
        result = 31 * result + curve.hashCode()
        result = 31 * result + characterSpacer.hashCode()
        result = 31 * result + lineSpacer.hashCode()
        result = 31 * result + textAlignment.hashCode()
        result = 31 * result + textWithCase.hashCode()
        return result
    }

    /**
     * Lists each field as name=holder using the holder's own toString, in declaration order.
     */
    override fun toString(): String {
        return "TextAdjustmentModel(" +
                "isBoldEnabled=$isBoldEnabled, " +
                "isBold=$isBold, " +
                "isItalicEnabled=$isItalicEnabled, " +
                "isItalic=$isItalic, " +
                "isUnderlineEnabled=$isUnderlineEnabled, " +
                "isUnderline=$isUnderline, " +
                "curve=$curve, " +
                "characterSpacer=$characterSpacer, " +
                "lineSpacer=$lineSpacer, " +
                "textAlignment=$textAlignment, " +
                "textWithCase=$textWithCase)"
    }

    /**
     * The opt-ins are required because GeneratedSerializer belongs to kotlinx serialization's
     * internal API, and some encoder calls used below are marked experimental. The companion
     * object itself is the serializer named in the class annotation.
     */
    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    companion object Serializer : GeneratedSerializer<TextAdjustmentModel> {
        /**
         * Formats such as JSON write and match on the serial name and element names, so renaming
         * either changes the stored form and stops earlier output from being read. Each element's
         * position sets its index: isBoldEnabled is 0 and textWithCase is 10. Those indices are
         * reused by childSerializers, the decode switch, the flag bits and the encode calls.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("com.draranor.editor.data.models.text.TextAdjustmentModel") {
                // isOptional = true lets a decoder accept input that lacks this element.
                // deserialize then supplies the default.
                element("isBoldEnabled", BooleanStateSerializer.descriptor, isOptional = true)
                element("isBold", BooleanStateSerializer.descriptor, isOptional = true)
                element("isItalicEnabled", BooleanStateSerializer.descriptor, isOptional = true)
                element("isItalic", BooleanStateSerializer.descriptor, isOptional = true)
                element("isUnderlineEnabled", BooleanStateSerializer.descriptor, isOptional = true)
                element("isUnderline", BooleanStateSerializer.descriptor, isOptional = true)
                element("curve", FloatStateSerializer.descriptor, isOptional = true)
                element("characterSpacer", FloatStateSerializer.descriptor, isOptional = true)
                element("lineSpacer", FloatStateSerializer.descriptor, isOptional = true)
                element("textAlignment", TextAlignmentTypeSerializer.descriptor, isOptional = true)
                element("textWithCase", TextCaseTypeSerializer.descriptor, isOptional = true)
            }

        /**
         * Must list one serializer per descriptor element, in the same index order. A format may
         * look up the serializer for index i here, so the order decides which serializer handles
         * which field.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                BooleanStateSerializer,
                BooleanStateSerializer,
                BooleanStateSerializer,
                BooleanStateSerializer,
                BooleanStateSerializer,
                BooleanStateSerializer,
                FloatStateSerializer,
                FloatStateSerializer,
                FloatStateSerializer,
                TextAlignmentTypeSerializer,
                TextCaseTypeSerializer
            )
        }

        /**
         * Empty because the class declares no type parameters.
         */
        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return emptyArray()
        }

        /**
         * Loops by asking the decoder for the next element index, decoding that element with its
         * serializer and marking its bit, until the decoder reports the end of the structure. A
         * format may return indices in any order. A repeated index decodes again with the earlier
         * value passed as the previous one, and its bit stays set.
         */
        override fun deserialize(decoder: Decoder): TextAdjustmentModel {
            val dec: CompositeDecoder = decoder.beginStructure(descriptor)
            // Each local starts null and is only assigned when its index is read. The flag bit,
            // not a null check, decides afterwards whether the local is used.
            var isBoldEnabledH: StateHolder<Boolean>? = null
            var isBoldH: StateHolder<Boolean>? = null
            var isItalicEnabledH: StateHolder<Boolean>? = null
            var isItalicH: StateHolder<Boolean>? = null
            var isUnderlineEnabledH: StateHolder<Boolean>? = null
            var isUnderlineH: StateHolder<Boolean>? = null
            var curveH: StateHolder<Float>? = null
            var characterSpacerH: StateHolder<Float>? = null
            var lineSpcaceerH: StateHolder<Float>? = null
            var textAlignmentH: StateHolder<TextAlignmentType>? = null
            var textWithCaseH: StateHolder<TextCaseType>? = null
            // Bit n is set once element n has been read from the input.
            var flag = 0
            // Runs until the end marker breaks out. An index outside 0 to 10 throws
            // SerializationException instead.
            loop@ while (true) {
                val i: Int = dec.decodeElementIndex(descriptor)
                when (i) {
                    -1 -> {
                        // -1 is the decoder's done marker, CompositeDecoder.DECODE_DONE.
                        break@loop
                    }
                    0 -> {
                        isBoldEnabledH =
                            dec.decodeSerializableElement(descriptor, 0, BooleanStateSerializer, isBoldEnabledH)
                        // Element n sets bit 1 shl n, so element 0 sets 1, element 5 sets 32 and
                        // element 10 sets 1024.
                        flag = flag or 1
                    }
                    1 -> {
                        isBoldH = dec.decodeSerializableElement(descriptor, 1, BooleanStateSerializer, isBoldH)
                        flag = flag or 2
                    }
                    2 -> {
                        isItalicEnabledH =
                            dec.decodeSerializableElement(descriptor, 2, BooleanStateSerializer, isItalicEnabledH)
                        flag = flag or 4
                    }
                    3 -> {
                        isItalicH = dec.decodeSerializableElement(descriptor, 3, BooleanStateSerializer, isItalicH)
                        flag = flag or 8
                    }
                    4 -> {
                        isUnderlineEnabledH =
                            dec.decodeSerializableElement(descriptor, 4, BooleanStateSerializer, isUnderlineEnabledH)
                        flag = flag or 16
                    }
                    5 -> {
                        isUnderlineH = dec.decodeSerializableElement(descriptor, 5, BooleanStateSerializer, isUnderlineH)
                        flag = flag or 32
                    }
                    6 -> {
                        curveH = dec.decodeSerializableElement(descriptor, 6, FloatStateSerializer, curveH)
                        flag = flag or 64
                    }
                    7 -> {
                        characterSpacerH =
                            dec.decodeSerializableElement(descriptor, 7, FloatStateSerializer, characterSpacerH)
                        flag = flag or 128
                    }
                    8 -> {
                        lineSpcaceerH = dec.decodeSerializableElement(descriptor, 8, FloatStateSerializer, lineSpcaceerH)
                        flag = flag or 256
                    }
                    9 -> {
                        textAlignmentH =
                            dec.decodeSerializableElement(descriptor, 9, TextAlignmentTypeSerializer, textAlignmentH)
                        flag = flag or 512
                    }
                    10 -> {
                        textWithCaseH =
                            dec.decodeSerializableElement(descriptor, 10, TextCaseTypeSerializer, textWithCaseH)
                        flag = flag or 1024
                    }
                    else -> throw SerializationException("Unknown index $i")
                }
            }
            // endStructure has to follow the loop so the format finishes reading the structure
            // before the object is built.
            dec.endStructure(descriptor)
            // Elements missing from the input fall back to the constructor defaults.
            return TextAdjustmentModel(Unit).apply {
                // Worked example: input with only curve and textAlignment leaves flag = 64 or 512
                // = 576. This test sees bit 1 clear, so isBoldEnabled gets createState(false). The
                // tests for 64 and 512 find their bits set and take the decoded holders.
                if (flag and 1 == 0) {
                    this.isBoldEnabled = createState(false)
                } else {
                    this.isBoldEnabled = isBoldEnabledH!!
                }
                if (flag and 2 == 0) {
                    this.isBold = createState(false)
                } else {
                    this.isBold = isBoldH!!
                }
                if (flag and 4 == 0) {
                    this.isItalicEnabled = createState(false)
                } else {
                    this.isItalicEnabled = isItalicEnabledH!!
                }
                if (flag and 8 == 0) {
                    this.isItalic = createState(false)
                } else {
                    this.isItalic = isItalicH!!
                }
                // The fallback here is true, matching the public constructor. These eleven
                // fallbacks must stay in step with the constructor defaults and with the
                // comparisons in serialize.
                if (flag and 16 == 0) {
                    this.isUnderlineEnabled = createState(true)
                } else {
                    this.isUnderlineEnabled = isUnderlineEnabledH!!
                }
                if (flag and 32 == 0) {
                    this.isUnderline = createState(false)
                } else {
                    this.isUnderline = isUnderlineH!!
                }
                if (flag and 64 == 0) {
                    this.curve = createState(0f)
                } else {
                    this.curve = curveH!!
                }
                if (flag and 128 == 0) {
                    this.characterSpacer = createState(0f)
                } else {
                    this.characterSpacer = characterSpacerH!!
                }
                if (flag and 256 == 0) {
                    this.lineSpacer = createState(0f)
                } else {
                    this.lineSpacer = lineSpcaceerH!!
                }
                if (flag and 512 == 0) {
                    this.textAlignment = createState(TextAlignmentType.LEFT)
                } else {
                    this.textAlignment = textAlignmentH!!
                }
                if (flag and 1024 == 0) {
                    this.textWithCase = createState(TextCaseType.NORMAL)
                } else {
                    this.textWithCase = textWithCaseH!!
                }
            }
        }

        /**
         * Opens the structure, then handles each index in order. A field is written if the format
         * asks for defaults to be written, or if its holder is not equal to a newly created holder
         * of that field's default value. Whether a default-valued field is left out therefore
         * depends on how StateHolder defines equality.
         */
        override fun serialize(encoder: Encoder, value: TextAdjustmentModel) {
            val c: CompositeEncoder = encoder.beginStructure(descriptor)
            // shouldEncodeElementDefault is checked first. When the format encodes defaults,
            // short-circuit evaluation skips the comparison and its createState call.
            if (c.shouldEncodeElementDefault(descriptor, 0) || value.isBoldEnabled != createState(
                    false
                )
            ) {
                c.encodeSerializableElement(descriptor, 0, BooleanStateSerializer, value.isBoldEnabled)
            }
            if (c.shouldEncodeElementDefault(descriptor, 1) || value.isBold != createState(false)) {
                c.encodeSerializableElement(descriptor, 1, BooleanStateSerializer, value.isBold)
            }
            if (c.shouldEncodeElementDefault(descriptor, 2) || value.isItalicEnabled != createState(
                    false
                )
            ) {
                c.encodeSerializableElement(descriptor, 2, BooleanStateSerializer, value.isItalicEnabled)
            }
            if (c.shouldEncodeElementDefault(descriptor, 3) || value.isItalic != createState(
                    false
                )
            ) {
                c.encodeSerializableElement(descriptor, 3, BooleanStateSerializer, value.isItalic)
            }
            // Compared against true, its default, so a false value counts as non-default and is
            // written.
            if (c.shouldEncodeElementDefault(descriptor, 4) || value.isUnderlineEnabled != createState(
                    true
                )
            ) {
                c.encodeSerializableElement(descriptor, 4, BooleanStateSerializer, value.isUnderlineEnabled)
            }
            if (c.shouldEncodeElementDefault(descriptor, 5) || value.isUnderline != createState(
                    false
                )
            ) {
                c.encodeSerializableElement(descriptor, 5, BooleanStateSerializer, value.isUnderline)
            }
            if (c.shouldEncodeElementDefault(descriptor, 6) || value.curve != createState(0.0f)) {
                c.encodeSerializableElement(descriptor, 6, FloatStateSerializer, value.curve)
            }
            if (c.shouldEncodeElementDefault(descriptor, 7) || value.characterSpacer != createState(
                    0.0f
                )
            ) {
                c.encodeSerializableElement(descriptor, 7, FloatStateSerializer, value.characterSpacer)
            }
            if (c.shouldEncodeElementDefault(descriptor, 8) || value.lineSpacer != createState(0.0f)) {
                c.encodeSerializableElement(descriptor, 8, FloatStateSerializer, value.lineSpacer)
            }
            // The default compared against is TextAlignmentType.LEFT, the same value the
            // constructor and deserialize use, so all three must change together.
            if (c.shouldEncodeElementDefault(
                    descriptor,
                    9
                ) || value.textAlignment != createState(TextAlignmentType.LEFT)
            ) {
                c.encodeSerializableElement(
                    descriptor,
                    9,
                    TextAlignmentTypeSerializer,
                    value.textAlignment
                )
            }
            if (c.shouldEncodeElementDefault(
                    descriptor,
                    10
                ) || value.textWithCase != createState(TextCaseType.NORMAL)
            ) {
                c.encodeSerializableElement(descriptor, 10, TextCaseTypeSerializer, value.textWithCase)
            }
            // The structure is closed even when every element was skipped, which gives the format
            // an empty object.
            c.endStructure(descriptor)
        }
    }
}
