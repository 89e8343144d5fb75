/*
 * Serializes a MutableStateFlow<Float> through the shared one-field object format.
 */
package serializers

import kotlinx.serialization.builtins.serializer

object FloatStateSerializer : StateFlowSerializer<Float>(Float.serializer())
