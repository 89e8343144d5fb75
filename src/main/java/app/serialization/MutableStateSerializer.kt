/*
 * Generic KSerializer for StateHolder<T>: the holder is written as a class with one element,
 * value, encoded by valueSerializer, and is read back into a holder through
 * StateUtils.createState. Subclasses only choose T and its serializer.
 */
package app.serialization

import app.state.StateHolder
import app.state.StateUtils
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

abstract class MutableStateSerializer<T : Any>(private val valueSerializer: KSerializer<T>) : KSerializer<StateHolder<T>> {
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("MutableValue") {
                element("value", valueSerializer.descriptor)
            }


        override fun serialize(encoder: Encoder, value: StateHolder<T>) {
            encoder.encodeStructure(descriptor) {
                // For example, in JSON a holder of 2.5f becomes {"value":2.5}.
                encodeSerializableElement(descriptor, 0, valueSerializer, value.getValue())
            }
        }

        override fun deserialize(decoder: Decoder): StateHolder<T> {
            var value: T? = null
            return decoder.decodeStructure(descriptor) {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> value = decodeSerializableElement(descriptor, 0, valueSerializer)
                        // DECODE_DONE ends the loop, and a repeated value key overwrites the
                        // earlier one. Any other index, such as UNKNOWN_NAME, raises
                        // SerializationException.
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw SerializationException("Unknown index $index")
                    }
                }
                // If no value element was read, value is still null and the !! throws a
                // NullPointerException.
                StateUtils.createState(value!!)
            }
        }
    }
