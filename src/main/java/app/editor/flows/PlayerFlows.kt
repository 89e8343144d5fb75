/*
 * Carries player events: crop-and-flag pairs for playback, and ratio icon models that subscribers
 * receive through a suspending collector.
 */
package app.editor.flows

import app.editor.model.RatioIconModel
import app.timeline.process.CropProcessModel
import kotlinx.coroutines.flow.MutableSharedFlow

object PlayerFlows {
    private val _playbackFlow = MutableSharedFlow<Pair<CropProcessModel, Boolean>>()
    val playbackFlow = _playbackFlow

    private val _seekFlow = MutableSharedFlow<RatioIconModel>()
    val seekFlow = _seekFlow

    /**
     * The return type is Nothing because collecting a shared flow never completes; only
     * cancellation ends it.
     */
    suspend fun subscribeCropRatioModel(onRatio: suspend (RatioIconModel) -> Unit): Nothing = _seekFlow.collect { onRatio(it) }
}
