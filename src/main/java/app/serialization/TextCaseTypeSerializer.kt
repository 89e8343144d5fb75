/*
 * StateHolder wrapper whose value is encoded by TextCaseType's generated serializer.
 */
package app.serialization

import com.draranor.editor.data.enums.text.TextCaseType

object TextCaseTypeSerializer : MutableStateSerializer<TextCaseType>(
        TextCaseType.serializer()
)
