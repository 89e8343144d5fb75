/*
 * Lists premium features, each with a string usage name.
 */
package com.draranor.editor.data.models

enum class PremiumItem(val usageName: String) {
    WATERMARK("watermark_disable"),
    EXPORT("todo_export")
}
