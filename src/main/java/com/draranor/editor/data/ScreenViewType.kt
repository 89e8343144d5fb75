/*
 * Screen kinds of the editor flow, from media picking to export.
 */
package com.draranor.editor.data

enum class ScreenViewType {
    MEDIA_PICKER, EDITOR, EXPORT
}
