/*
 * Serializable text case options, with NORMAL leaving the case unchanged.
 */
package com.draranor.editor.data.enums.text

import kotlinx.serialization.Serializable

@Serializable
enum class TextCaseType {
    NORMAL, UPPERCASE, LOWERCASE, CAPITALIZE
}
