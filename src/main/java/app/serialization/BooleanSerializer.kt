/*
 * Encodes a StateHolder<Boolean> as an object with one value field.
 */
package app.serialization

import kotlinx.serialization.builtins.serializer

object BooleanSerializer : MutableStateSerializer<Boolean>(Boolean.serializer())
