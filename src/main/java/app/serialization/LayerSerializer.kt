/*
 * StateHolder wrapper whose value is encoded by HslModel's generated serializer.
 */
package app.serialization

import app.filter.adjustment.HslModel

object LayerSerializer : MutableStateSerializer<HslModel>(HslModel.serializer())
