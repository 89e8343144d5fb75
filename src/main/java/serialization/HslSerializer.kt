package serialization

import app.filter.adjustment.HslModel
import serializers.StateFlowSerializer

/**
 * Writes the adjustment's HSL state flow as its current HslModel in the "value" field.
 */
object HslSerializer : StateFlowSerializer<HslModel>(HslModel.serializer())
