/*
 * Video layer roles: main, overlay, or replacement.
 */
package com.draranor.editor.data.enums

enum class VideoLayerType {
    MAIN, OVERLAY, REPLACE
}
