/*
 * Encodes a StateHolder<String> as an object with one value field.
 */
package app.serialization

import kotlinx.serialization.builtins.serializer

object StringSerializer : MutableStateSerializer<String>(String.serializer())
