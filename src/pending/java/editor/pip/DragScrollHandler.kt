/*
 * Dispatches a one-argument call by kind. Kind 0 turns the add-overlay option into an overlay
 * layer request. Kind 1 applies a drag delta to a lazy list's DragState and returns the part it
 * consumed, and any other kind cancels a ByteChannel with the given cause. In kind 1, sub-pixel
 * movement accumulates in state.pendingScroll until it exceeds half a pixel, and then a rounded
 * step is tried on the cached layout, falling back to a forced remeasure. With reducedAnimations
 * set, it also steers prefetching toward the side being revealed.
 */
package editor.pip

import androidx.compose.foundation.gestures.Orientation
import app.editor.toolmenu.ToolMenuItems
import app.model.ButtonItem
import com.draranor.editor.data.enums.VideoLayerType
import io.ktor.utils.io.ByteChannel
import layout.ItemMetrics
import lazygrid.DragState
import lazygrid.LayoutInfo
import lazygrid.ScrollAnchor
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Unified adapter: (Any?) -> Any? via invoke.
 */
class DragScrollHandler(
    val target: Any,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val owner = target as PipIntermediateView
                // Matches by name, the same rule as PipIntermediateViewModel.onOptionSelected. Any
                // other option does nothing and Unit is returned.
                val option: ButtonItem = p1 as ButtonItem
                val vm = owner.viewModel
                if (option.name == ToolMenuItems.addOverlayItem.name) {
                    vm.listener.setLayerType(VideoLayerType.OVERLAY)
                }
                return Unit
            }
            1 -> {
                val state = target as DragState
                val prefetchScope = state.layoutInfo
                val anchor: ScrollAnchor = state.anchor
                val reducedAnimations = state.reducedAnimations
                // The incoming delta is inverted here and the consumed amount is inverted back on return.
                var delta: Float = -(p1 as Float)
                // A scroll toward an end that cannot move further is discarded whole, so zero is
                // returned and pendingScroll is left alone.
                if (delta < 0.0f && !state.canScrollForward() || delta > 0.0f && !state.canScrollBackward()) {
                    delta = 0.0f
                } else {
                    // This holds because every path below that leaves more than half a pixel
                    // pending resets pendingScroll to 0 before returning.
                    check(abs(state.pendingScroll) <= 0.5f) { "entered drag with non-zero pending scroll" }
                    state.pendingScroll += delta
                    if (abs(state.pendingScroll) > 0.5f) {
                        val originalDelta = state.pendingScroll
                        // Example: a pendingScroll of 0.1 plus a drag of 3.7 (delta -3.7) gives
                        // -3.6, which rounds to -4.
                        val roundedDelta = originalDelta.roundToInt()
                        val current = state.layoutInfoState.value as LayoutInfo
                        // Fast path: the already measured layout is shifted by the rounded amount.
                        // A null result sends the code to the remeasure branch instead.
                        var newCandidate: LayoutInfo? = current.copyWithScrollDelta(roundedDelta, !state.forward)
                        if (newCandidate != null) {
                            val candidateCopy = state.candidate
                            // A pending candidate layout must shift by the same amount. If it
                            // cannot, the fast path is abandoned so both stay in step.
                            if (candidateCopy != null) {
                                val scrolledCandidate = candidateCopy.copyWithScrollDelta(roundedDelta, true)
                                if (scrolledCandidate != null) {
                                    state.candidate = scrolledCandidate
                                } else {
                                    newCandidate = null
                                }
                            }
                        }
                        if (newCandidate != null) {
                            state.applyMeasureResult(newCandidate, state.forward, true)
                            state.invalidator.value = Unit
                            // Whatever applyMeasureResult removed from pendingScroll counts as
                            // consumed. Continuing the example, if pendingScroll goes from -3.6 to
                            // 0.4, consumed is -4.0.
                            val consumed = originalDelta - state.pendingScroll
                            if (reducedAnimations) {
                                val cancellables = anchor.cancellables
                                if (newCandidate.visibleItems().isNotEmpty()) {
                                    // A negative consumed amount means moving toward later items,
                                    // so prefetch looks ahead; a positive one looks back.
                                    val shouldPlayForward = consumed < 0.0f
                                    val targetIndex = ScrollAnchor.lineToPrefetch(newCandidate, shouldPlayForward)
                                    val next = ScrollAnchor.nextItemIndex(newCandidate, shouldPlayForward)
                                    // Prefetch happens only when the neighbouring item index
                                    // exists, that is, when it lies from 0 up to but not including
                                    // totalCount.
                                    if (next >= 0 && next < newCandidate.totalCount()) {
                                        // A new target line replaces the earlier prefetch
                                        // requests. On a change of direction they are cancelled
                                        // first, otherwise the list is just cleared, and then the
                                        // items at the new line are requested.
                                        if (targetIndex != anchor.index && targetIndex >= 0) {
                                            if (anchor.direction != shouldPlayForward) {
                                                cancellables.forEach { it.cancel() }
                                            }
                                            anchor.direction = shouldPlayForward
                                            anchor.index = targetIndex
                                            cancellables.clear()
                                            val items = prefetchScope.itemsAt(targetIndex)
                                            cancellables.addAll(cancellables.size, items)
                                        }
                                        if (shouldPlayForward) {
                                            val lastVisibleItem = newCandidate.visibleItems().last()
                                            val size = lastVisibleItem.size()
                                            // size packs both axes into one Long: the low 32 bits
                                            // are read for a vertical list and the high 32 bits
                                            // otherwise. For example, 0x0000_0064_0000_00C8 gives
                                            // 200 vertically and 100 horizontally.
                                            val mainAxisSize = (if (newCandidate.orientation() == Orientation.Vertical) size and 0xffffffffL else size shr 32).toInt()
                                            val spacing = newCandidate.itemSpacing()
                                            // The left side is how far the end of the last visible
                                            // item, plus spacing, sticks past the viewport end. If
                                            // that is less than this step's distance, another step
                                            // of the same size would reveal the next item, so the
                                            // pending prefetches are marked urgent.
                                            if (ItemMetrics.mainAxisOffset(lastVisibleItem, newCandidate.orientation()) + mainAxisSize + spacing - newCandidate.viewportEnd() < -consumed) {
                                                cancellables.forEach { it.markUrgent() }
                                            }
                                        } else {
                                            val firstVisibleItem = newCandidate.visibleItems().first()
                                            // This mirrors the check at the start edge, comparing
                                            // the hidden part of the first visible item with the
                                            // consumed distance.
                                            if (newCandidate.viewportStart() - ItemMetrics.mainAxisOffset(firstVisibleItem, newCandidate.orientation()) < consumed) {
                                                cancellables.forEach { it.markUrgent() }
                                            }
                                        }
                                    }
                                }
                                anchor.lastDelta = consumed
                            }
                        } else {
                            // Slow path: the remeasure may consume part of pendingScroll, and the
                            // prefetch steps below repeat those of the fast path on the layout
                            // read back from state.
                            state.remeasurement?.forceRemeasure()
                            val scrolledDelta = originalDelta - state.pendingScroll
                            val pendingLayout = state.currentLayoutInfo()
                            if (reducedAnimations) {
                                val cancellables = anchor.cancellables
                                if (pendingLayout.visibleItems().isNotEmpty()) {
                                    val shouldPlayForward = scrolledDelta < 0.0f
                                    val targetIndex = ScrollAnchor.lineToPrefetch(pendingLayout, shouldPlayForward)
                                    val next = ScrollAnchor.nextItemIndex(pendingLayout, shouldPlayForward)
                                    if (next >= 0 && next < pendingLayout.totalCount()) {
                                        if (targetIndex != anchor.index && targetIndex >= 0) {
                                            if (anchor.direction != shouldPlayForward) {
                                                cancellables.forEach { it.cancel() }
                                            }
                                            anchor.direction = shouldPlayForward
                                            anchor.index = targetIndex
                                            cancellables.clear()
                                            val items = prefetchScope.itemsAt(targetIndex)
                                            cancellables.addAll(cancellables.size, items)
                                        }
                                        if (shouldPlayForward) {
                                            val lastVisibleItem = pendingLayout.visibleItems().last()
                                            val size = lastVisibleItem.size()
                                            val mainAxisSize = (if (pendingLayout.orientation() == Orientation.Vertical) size and 0xffffffffL else size shr 32).toInt()
                                            val spacing = pendingLayout.itemSpacing()
                                            if (ItemMetrics.mainAxisOffset(lastVisibleItem, pendingLayout.orientation()) + mainAxisSize + spacing - pendingLayout.viewportEnd() < -scrolledDelta) {
                                                cancellables.forEach { it.markUrgent() }
                                            }
                                        } else {
                                            val firstVisibleItem = pendingLayout.visibleItems().first()
                                            if (pendingLayout.viewportStart() - ItemMetrics.mainAxisOffset(firstVisibleItem, pendingLayout.orientation()) < scrolledDelta) {
                                                cancellables.forEach { it.markUrgent() }
                                            }
                                        }
                                    }
                                }
                                anchor.lastDelta = scrolledDelta
                            }
                        }
                    }
                    // A leftover beyond half a pixel counts as unconsumed. For a delta of -3.7
                    // with -1.0 still pending, delta becomes -2.7 and 2.7 is returned. A leftover
                    // within half a pixel stays pending for the next drag.
                    if (!(abs(state.pendingScroll) <= 0.5f)) {
                        delta -= state.pendingScroll
                        state.pendingScroll = 0.0f
                    }
                }
                // Undoes the inversion so the caller gets the consumed amount in its own sign.
                return -delta
            }
            else -> {
                val channel = target as ByteChannel
                val cause: Throwable? = p1 as Throwable?
                if (cause != null && !channel.isClosedForWrite) {
                    channel.cancel(cause)
                }
                return Unit
            }
        }
    }
}
