/*
 * Statuses of a file pick, such as success, premium-only or unsupported.
 */
package com.draranor.mediaPicker.data.enums

enum class FilePickStatus {
    SUCCESS, PREMIUM_FEATURE, UNSUPPORTED_FILE, PICKED, UN_PICKED, INDEX_CHANGED
}
