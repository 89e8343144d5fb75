/*
 * StateHolder wrapper that delegates the value to ColorSelectionType's generated serializer.
 */
package app.serialization

import com.draranor.editor.data.enums.ColorSelectionType

object ColorSelectionTypeSerializer :
        MutableStateSerializer<ColorSelectionType>(ColorSelectionType.serializer())
