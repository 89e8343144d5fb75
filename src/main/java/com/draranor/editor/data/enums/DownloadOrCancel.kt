/*
 * A two-way choice between starting a download and cancelling it.
 */
package com.draranor.editor.data.enums

enum class DownloadOrCancel {
    DOWNLOAD, CANCEL
}
