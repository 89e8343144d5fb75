package app.editor.viewmodel

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import app.editor.flow.FileConfigFlow
import app.editor.flows.SelectionFlows
import app.editor.flows.StickerFlows
import app.editor.flows.TextFlows
import com.draranor.editor.data.enums.PlayerStates
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest

internal class EditorScreen {

    /**
     * Detaches the observer from the lifecycle when the owning effect is disposed, so the observer
     * stops receiving lifecycle events after that.
     */
    internal class ObserverRemover(
        private val lifecycle: Lifecycle,
        private val observer: LifecycleObserver,
    ): DisposableEffectResult {
        override fun dispose() {
            lifecycle.removeObserver(observer)
        }

    }

    // Keeps consuming pointer events for as long as the flag stays set.
    internal class PointerGestureHandler(
        private val flow: FileConfigFlow
    ) : PointerInputEventHandler {
        override suspend fun PointerInputScope.invoke() {
            awaitPointerEventScope {
                // The flag is checked only after each event arrives, so clearing it ends the loop
                // on the next pointer event, not at once.
                while (flow.value) {
                    awaitPointerEvent(PointerEventPass.Main)
                }
            }
        }

    }

    internal class SurfaceDestroyedSubscription(
        private val viewModel: EditorViewModel
    ) {
        internal suspend fun run() {
            // collectLatest cancels the block for an older value when a newer one arrives.
            // ensureActive stops work whose collector has already been cancelled.
            SelectionFlows.selectionFlow.collectLatest {
                currentCoroutineContext().ensureActive()
                // Pauses only while playing, so repeated emissions never call pause on a stopped
                // player.
                if (viewModel.isPlaying) {
                    viewModel.pause()
                }
            }
        }

    }

    internal class JobsCanceller(
        private val jobs: List<Job>
    ) : DisposableEffectResult {
        override fun dispose() {
            // Cancels every job in the list. An empty list does nothing, and cancelling a job that
            // already finished has no effect.
            jobs.forEach { it.cancel() }
        }

    }

    internal class PlayStateEmitter(
        private val viewModel: EditorViewModel
    ) {
        internal suspend fun run() {
            // A single emission of the inverse of the play state, true while stopped. Later
            // play-state changes are not followed.
            SelectionFlows.overlayFlow.emit(!viewModel.isPlaying)
        }

    }

    internal class PlayingStateSubscription(
        private val viewModel: EditorViewModel
    ) {
        internal suspend fun run() {
            TextFlows.textStyleFlow.collectLatest { state ->
                currentCoroutineContext().ensureActive()
                // READY clears the ended flag and ENDED sets it and pauses. Any other state leaves
                // the flag unchanged.
                if (state == PlayerStates.READY.value) {
                    viewModel.isPlaybackEnded = false
                }
                if (state == PlayerStates.ENDED.value) {
                    viewModel.isPlaybackEnded = true
                    viewModel.pause()
                }
            }
        }

    }

    internal class PlayingTimeSubscription(
        private val viewModel: EditorViewModel
    ) {
        internal suspend fun run() {
            TextFlows.textFlow.collectLatest { time ->
                currentCoroutineContext().ensureActive()
                // Ticks that arrive while paused neither move the playhead nor republish the
                // overlay list.
                if (viewModel.isPlaying) {
                    viewModel.playheadPosition.value = time
                    viewModel.publishOverlayList()
                }
            }
        }

    }

    internal class WatermarkTouchSubscription(
        private val viewModel: EditorViewModel
    ) {
        internal suspend fun run() {
            StickerFlows.scaleFlow.collectLatest { offset ->
                currentCoroutineContext().ensureActive()
                val watermark = viewModel.overlayManager.watermark
                // A disabled or hidden watermark is skipped entirely: no placement update and no
                // hit test.
                if (watermark.isEnabled && watermark.isVisible) {
                    val canvasInfo = viewModel.projectState.canvasInfo
                    val width = canvasInfo.width
                    val height = canvasInfo.height
                    val updatedAt = canvasInfo.updatedAt
                    // Float division keeps the fraction. For example, width 1080 and
                    // referenceWidth 720 give 1.5.
                    val scale = width.toFloat() / canvasInfo.referenceWidth

                    // Refresh the watermark placement for the current canvas size
                    val state = watermark.state
                    state.scale.value = scale
                    state.position.value = watermark.calculatePosition(scale, width, height)
                    // Keeps the prior stamp before overwriting it, so both old and new values stay
                    // available.
                    state.previousUpdatedAt = state.updatedAt
                    state.updatedAt = updatedAt

                    // Bounds of the watermark, centred on its position
                    val position = state.position.value
                    // Example: size (200, 80) at position (500, 300) gives left 400, top 260,
                    // right 600, bottom 340.
                    val halfWidth = state.size.value.first.toFloat() * 0.5f
                    val halfHeight = state.size.value.second.toFloat() * 0.5f
                    val left = position.first.toFloat() - halfWidth
                    val top = position.second.toFloat() - halfHeight
                    val right = position.first.toFloat() + halfWidth
                    val bottom = position.second.toFloat() + halfHeight

                    // Both ranges are inclusive, so a touch exactly on an edge counts as a hit.
                    if (offset.x in left..right && offset.y in top..bottom) {
                        viewModel.isSeekingPlayback = true
                        viewModel.isLooping.value = true
                    }
                }
            }
        }
    }
}
