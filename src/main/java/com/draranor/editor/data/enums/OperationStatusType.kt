/*
 * Outcome of an operation: none yet, success or failure.
 */
package com.draranor.editor.data.enums

enum class OperationStatusType {
    NONE, SUCCESS, FAILED
}
