/*
 * Adapts a value serializer to a MutableStateFlow of that value. serialize writes the flow's
 * current value as element 0. deserialize reads element 0 back and wraps it in a new flow.
 * Subclasses pass in only the value serializer.
 */
package serializers

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * Writes a state flow of the draft models as its current value in a one-field object, for example
 * {"value":true}, and reads it back into a new flow.
 */
abstract class StateFlowSerializer<T>(private val valueSerializer: KSerializer<T>) :
    KSerializer<MutableStateFlow<T>> {
    /**
     * One descriptor with a single element, "value", is used for both writing and reading, so
     * index 0 means the same field in both directions.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("MutableValue") {
            element("value", valueSerializer.descriptor)
        }

    override fun serialize(encoder: Encoder, value: MutableStateFlow<T>) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, valueSerializer, value.value)
        }
    }

    override fun deserialize(decoder: Decoder): MutableStateFlow<T> = decoder.decodeStructure(descriptor) {
        var value: T? = null
        // Presence is tracked separately from value, so a null that was written for a nullable T
        // still counts as found.
        var found = false
        while (true) {
            // Any index other than 0 or DECODE_DONE throws rather than being skipped.
            when (val index = decodeElementIndex(descriptor)) {
                0 -> { value = decodeSerializableElement(descriptor, 0, valueSerializer); found = true }
                CompositeDecoder.DECODE_DONE -> break
                else -> throw SerializationException("Unknown index $index")
            }
        }
        // An object without the field fails here; {} throws "Missing value".
        if (!found) throw SerializationException("Missing value")
        // found means value was decoded, though it may be null for a nullable T.
        @Suppress("UNCHECKED_CAST")
        MutableStateFlow(value as T)
    }
}
