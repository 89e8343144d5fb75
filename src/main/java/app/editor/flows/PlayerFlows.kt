package app.editor.flows

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * These flows keep no replay, so values emitted before a collector starts are lost.
 */
object PlayerFlows {
    private val _playbackFlow = MutableSharedFlow<Boolean>()
    val playbackFlow = _playbackFlow

    private val _seekFlow = MutableSharedFlow<Long>()
    val seekFlow = _seekFlow
}
