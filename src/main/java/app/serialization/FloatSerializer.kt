/*
 * Encodes a StateHolder<Float> as an object with one value field.
 */
package app.serialization

import kotlinx.serialization.builtins.serializer

object FloatSerializer : MutableStateSerializer<Float>(Float.serializer())
