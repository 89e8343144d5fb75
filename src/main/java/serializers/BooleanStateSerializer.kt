/*
 * Serializes a MutableStateFlow<Boolean> through the shared one-field object format.
 */
package serializers

import kotlinx.serialization.builtins.serializer

object BooleanStateSerializer : StateFlowSerializer<Boolean>(Boolean.serializer())
