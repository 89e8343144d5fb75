package serialization

import app.filter.adjustment.ToneCurveModel
import serializers.StateFlowSerializer

/**
 * Writes the adjustment's tone-curve state flow as its current ToneCurveModel in the "value" field.
 */
object ToneCurveSerializer : StateFlowSerializer<ToneCurveModel>(ToneCurveModel.serializer())
