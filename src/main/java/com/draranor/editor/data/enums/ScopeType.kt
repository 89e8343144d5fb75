/*
 * Serializable scope values: none, or global or local, each singular or multiple.
 */
package com.draranor.editor.data.enums

@kotlinx.serialization.Serializable
enum class ScopeType {
    NONE, GLOBAL_SINGULAR, GLOBAL_MULTIPLE, LOCAL_SINGULAR, LOCAL_MULTIPLE
}
