/*
 * StateHolder wrapper whose value is encoded by ToneCurveModel's generated serializer.
 */
package app.serialization

import app.filter.adjustment.ToneCurveModel

object ElementSerializer : MutableStateSerializer<ToneCurveModel>(ToneCurveModel.serializer())
