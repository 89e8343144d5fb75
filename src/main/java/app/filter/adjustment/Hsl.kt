/*
 * Holds one hue, saturation and lightness adjustment as three mutable states, each starting at 0f
 * and serialized through FloatSerializer.
 */
package app.filter.adjustment

import app.serialization.FloatSerializer
import app.state.MutableState
import app.state.StateUtils
import kotlinx.serialization.Serializable

@Serializable
data class HSL(
    @Serializable(with = FloatSerializer::class)
    var hue: MutableState<Float> = StateUtils.stateOf(0f),
    @Serializable(with = FloatSerializer::class)
    var saturation: MutableState<Float> = StateUtils.stateOf(0f),
    @Serializable(with = FloatSerializer::class)
    var lightness: MutableState<Float> = StateUtils.stateOf(0f)
)
