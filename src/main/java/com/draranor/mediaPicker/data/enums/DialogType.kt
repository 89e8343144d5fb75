/*
 * Which permission dialog is meant: the system's own or a custom one.
 */
package com.draranor.mediaPicker.data.enums

enum class DialogType {
    SYSTEM_PERMISSION_DIALOG, CUSTOM_PERMISSION_DIALOG
}
