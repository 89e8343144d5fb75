/*
 * StateHolder wrapper whose value is encoded by TextAlignmentType's generated serializer.
 */
package app.serialization

import com.draranor.editor.data.enums.text.TextAlignmentType

object TextAlignmentTypeSerializer :
        MutableStateSerializer<TextAlignmentType>(TextAlignmentType.serializer())
