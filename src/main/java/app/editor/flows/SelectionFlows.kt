/*
 * Pairs a payload-free selection signal with a boolean overlay stream, both unbuffered.
 */
package app.editor.flows

import kotlinx.coroutines.flow.MutableSharedFlow

object SelectionFlows {

    private val _selectionFlow = MutableSharedFlow<Unit>()
    val selectionFlow = _selectionFlow

    private val _overlayFlow = MutableSharedFlow<Boolean>()
    val overlayFlow = _overlayFlow
}
