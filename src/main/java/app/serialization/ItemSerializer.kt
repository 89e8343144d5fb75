/*
 * StateHolder wrapper whose value is encoded by ColorModel's generated serializer.
 */
package app.serialization

import app.editor.model.ColorModel

object ItemSerializer : MutableStateSerializer<ColorModel>(ColorModel.serializer())
