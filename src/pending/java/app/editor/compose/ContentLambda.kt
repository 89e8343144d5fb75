/*
 * Implements one function object whose behaviour is chosen by kind, with owner and state cast to
 * the types each branch expects. Kind 0 acts as a layout callback that reports canvas size
 * changes. Any other kind launches a background subscription and returns a disposable built around
 * it.
 */
package app.editor.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize
import app.editor.background.BackgroundView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ContentLambda(
    private val kind: Int,
    private val owner: Any,
    private val state: Any,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val player = owner as EditorViewModel
            val lastSize = state as MutableState<IntSize>
            val coords = p1 as LayoutCoordinates
            // Reports only real size changes: a second layout at the same 1080x1920 skips
            // setCanvasSize. Storing the new size afterwards makes it the baseline for the next
            // comparison.
            if (coords.size != lastSize.value) {
                player.listener.setCanvasSize(
                    coords.size.width,
                    coords.size.height
                )
                lastSize.value = coords.size
            }
            Unit
        }

        else -> {
            // Any kind other than 0 lands here. The launched job goes into a one-element list,
            // which is wrapped in JobCancelDisposable.
            val scope = owner as CoroutineScope
            val bgView = state as BackgroundView
            val subscriptionJob = scope.launch(block = BackgroundView.SubscribedEventsJob(bgView))
            BackgroundView.JobCancelDisposable(listOf(subscriptionJob))
        }
    }
}
