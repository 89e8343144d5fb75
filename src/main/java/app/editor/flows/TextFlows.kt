package app.editor.flows

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Late collectors miss earlier text and style values because nothing is replayed.
 */
object TextFlows {
    private val _textFlow = MutableSharedFlow<Long>()
    val textFlow = _textFlow

    private val _textStyleFlow = MutableSharedFlow<Int>()
    val textStyleFlow = _textStyleFlow
}
