/*
 * Holds a global editing flag beside an unbuffered boolean event stream.
 */
package app.editor.flows

import kotlinx.coroutines.flow.MutableSharedFlow

object EditorFlags {
    var isEditing = false
    val editorFlow = MutableSharedFlow<Boolean>()
}
