/*
 * Editor dialogs for audio extraction, one shown while it runs and one after it fails.
 */
package com.draranor.editor.data.enums

enum class EditorViewDialogType {
    AUDIO_EXTRACTION_ON_PROGRESS, AUDIO_EXTRACTION_FAILED
}
