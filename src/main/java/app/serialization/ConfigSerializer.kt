/*
 * StateHolder wrapper whose value is encoded by GradientModel's generated serializer.
 */
package app.serialization

import app.editor.model.GradientModel

object ConfigSerializer : MutableStateSerializer<GradientModel>(GradientModel.serializer())
