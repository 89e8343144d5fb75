/*
 * StateHolder wrapper whose value is encoded by StyleTextModel's generated serializer.
 */
package app.serialization

import app.factories.StyleTextModel

object DocumentSerializer : MutableStateSerializer<StyleTextModel>(StyleTextModel.serializer())
