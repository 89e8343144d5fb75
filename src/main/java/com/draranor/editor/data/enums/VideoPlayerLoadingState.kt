/*
 * Video player load states: loading, ready, or failed.
 */
package com.draranor.editor.data.enums

enum class VideoPlayerLoadingState {
    LOADING, READY, FAILED
}
