package bottombar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * The bottom bar of an editor panel: its content slides in from the bottom and fades in when the
 * panel first shows, after delayMillis.
 */
class BottomBarView {
    @Composable
    fun Render(delayMillis: Int, content: @Composable () -> Unit) {
        val visible = remember { MutableTransitionState(false) }
        visible.targetState = true
        AnimatedVisibility(
            visibleState = visible,
            enter = slideInVertically(tween(delayMillis = delayMillis)) { it } + fadeIn(tween(delayMillis = delayMillis))
        ) {
            content()
        }
    }
}
