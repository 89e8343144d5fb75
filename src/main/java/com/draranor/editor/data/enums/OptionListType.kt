/*
 * Kinds of option list: intermediate, text or sticker.
 */
package com.draranor.editor.data.enums

enum class OptionListType {
    INTERMEDIATE, TEXT, STICKER
}
