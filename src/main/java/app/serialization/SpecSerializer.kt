/*
 * StateHolder wrapper whose value is encoded by FontModel's generated serializer.
 */
package app.serialization

import app.editor.text.FontModel

object SpecSerializer : MutableStateSerializer<FontModel>(FontModel.serializer())
