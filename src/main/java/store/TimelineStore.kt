package store

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** Holds a panel's body as it enters: the content slides in from the bottom and fades in. */
class TimelineStore {
    @Composable
    fun Container(index: Int, content: @Composable AnimatedVisibilityScope.() -> Unit) {
        // A new index enters again.
        val visible = remember(index) { MutableTransitionState(false).apply { targetState = true } }
        AnimatedVisibility(visibleState = visible, enter = slideInVertically { it } + fadeIn()) { content() }
    }
}
