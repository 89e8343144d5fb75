/*
 * Holds the four stage values, started, cancelled, completed and failed, as lowercase text.
 */
package com.draranor.editor.data.enums.firebase

enum class ProcessStatusFieldValuesFB(val statusTitle: String) {
    STARTED("started"),
    CANCELLED("cancelled"),
    COMPLETED("completed"),
    FAILED("failed")
}
