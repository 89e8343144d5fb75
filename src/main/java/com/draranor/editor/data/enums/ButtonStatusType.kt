/*
 * Button status values: undefined, or active with icon and text.
 */
package com.draranor.editor.data.enums

enum class ButtonStatusType {
    UNDEFINED, ICON_TEXT_ACTIVE
}
